/*
 * Builds user queries on top of ItemQueryBuilder. After the inherited parameters, it filters by
 * user id and client id, and then the query_type parameter picks one of eight query shapes. Most
 * shapes start from the attendee join set and add one filter, leads uses its own joins, and
 * user-ids-for-sync replaces the whole statement with a raw query. Aliases such as my_items,
 * exhibitor_items, ec_ir and es_ir come from those joins, so each filter works only after its join
 * has been added.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserQueryBuilder extends ItemQueryBuilder {
    public static final String CLIENT_ID_PARAM = "client_id";
    public static final String EVENT_ID_PARAM = "event_id";
    public static final String EXHIBITOR_ID_PARAM = "exhibitor_id";

    /**
     * Values of the query_type parameter; any other value, including a missing one (read as -1),
     * adds nothing.
     */
    public static final int QUERY_TYPE_USER_IDS_FOR_SYNC = 1;
    public static final int QUERY_TYPE_ATTENDEES = 2;
    public static final int QUERY_TYPE_MY_CONTACTS = 3;
    public static final int QUERY_TYPE_DISCOVER_USERS = 4;
    public static final int QUERY_TYPE_EXHIBITOR_CONTACTS = 5;
    public static final int QUERY_TYPE_EXHIBITOR_EMPLOYEES = 6;
    public static final int QUERY_TYPE_SPEAKERS = 7;
    public static final int QUERY_TYPE_LEADS = 8;

    /**
     * Column lists a caller can pass instead of User.PROJECTION; the speaker list adds
     * speaker_type, and the lead list adds the lead_ contact columns.
     */
    public static final String[] ATTENDEE_LIST_PROJECTION = {
        "_id",
        "first_name",
        "last_name",
        "position",
        "organization",
        "exhibitor_id",
        "is_contact",
        "full_name",
        "icon_uri",
        "city",
        "state",
        "country_code",
        "country_name",
        "pending_actions",
        "has_collateral",
    };

    public static final String[] SPEAKER_LIST_PROJECTION = {
        "_id",
        "position",
        "organization",
        "exhibitor_id",
        "is_contact",
        "speaker_type",
        "full_name",
        "icon_uri",
        "city",
        "state",
        "country_code",
        "pending_actions",
        "has_collateral",
    };

    public static final String[] LEAD_LIST_PROJECTION = {
        "_id",
        "first_name",
        "last_name",
        "position",
        "organization",
        "full_name",
        "icon_uri",
        "city",
        "state",
        "country_code",
        "country_name",
        "pending_actions",
        "lead_email",
        "lead_phone",
        "lead_full_name",
        "has_collateral",
    };

    public UserQueryBuilder(String[] projection, Map<String, Object> params) {
        super("users", User.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readId();
        readClientId();
        readQueryType();
    }

    public void readId() {
        String userId = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(userId)) {
            mSqlBuilder.where("users._id = ?", userId);
        }
    }

    public void readClientId() {
        String clientId = getQueryParameter(CLIENT_ID_PARAM);
        if (!StringUtils.isEmpty(clientId)) {
            // Inner join, so only users with a user_client_ids row for that client remain.
            mSqlBuilder.joins("JOIN user_client_ids ON user_client_ids.user_id = users._id")
                       .where("user_client_ids.client_id = ?", clientId);
        }
    }

    public void readQueryType() {
        int queryType = getQueryType();
        if (queryType != -1) {
            switch (queryType) {
                case QUERY_TYPE_USER_IDS_FOR_SYNC:
                    readQueryTypeUserIdsForSync();
                    break;
                case QUERY_TYPE_ATTENDEES:
                    readQueryTypeAttendees();
                    break;
                case QUERY_TYPE_MY_CONTACTS:
                    readQueryTypeMyContacts();
                    break;
                case QUERY_TYPE_DISCOVER_USERS:
                    readQueryTypeDiscoverUsers();
                    break;
                case QUERY_TYPE_EXHIBITOR_CONTACTS:
                    readQueryTypeExhibitorContacts();
                    break;
                case QUERY_TYPE_EXHIBITOR_EMPLOYEES:
                    readQueryTypeExhibitorEmployees();
                    break;
                case QUERY_TYPE_SPEAKERS:
                    readQueryTypeSpeakers();
                    break;
                case QUERY_TYPE_LEADS:
                    readQueryTypeLeads();
                    break;
            }
        }
    }

    public void readQueryTypeUserIdsForSync() {
        // Collects ids referenced by message_to_items rows with z_type_id 2, by messages with
        // from_type_id 2, and by leads, keeping those with no users row. Each LEFT OUTER JOIN
        // followed by users._id IS NULL keeps only the unmatched ids, and UNION merges the three
        // sets without duplicates.
        String rawQuery =
            "SELECT message_to_items.z_id AS _id FROM message_to_items " +
            "LEFT OUTER JOIN users ON message_to_items.z_id = users._id " +
            "WHERE message_to_items.z_type_id = 2 AND users._id IS NULL " +
            "UNION " +
            "SELECT messages.from_id AS _id FROM messages " +
            "LEFT OUTER JOIN users ON messages.from_id = users._id " +
            "WHERE messages.from_type_id = 2 AND users._id IS NULL " +
            "UNION " +
            "SELECT leads.user_id AS _id FROM leads " +
            "LEFT OUTER JOIN users ON leads.user_id = users._id " +
            "WHERE users._id IS NULL";

        // With a raw query set, toSql ignores projection, joins and filters added elsewhere.
        mSqlBuilder.setRawQuery(rawQuery);
    }

    public void readQueryTypeAttendees() {
        // The left joins to collateral owners, addresses and exhibitor items can return several
        // rows per user, so DISTINCT collapses rows whose projected values are identical.
        mSqlBuilder.setDistinct(true);

        // The inner join on items with type id 2 keeps only users that have such a row; the other
        // joins are left joins, so a missing contact, collateral or address row still keeps the
        // user.
        mSqlBuilder.joins("JOIN items ON items.z_id = users._id AND items.z_type_id = 2")
                   .joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id")
                   .joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id")
                   // the organization is matched by name, not by a foreign key
                   .joins("LEFT OUTER JOIN items AS exhibitor_items ON users.organization = exhibitor_items.display_value AND exhibitor_items.z_type_id = 3")
                   .joins("LEFT OUTER JOIN addresses ON addresses.z_id = items.z_id AND addresses.z_type_id = items.z_type_id");

        joinGroupedActions();
    }
    
    public void readQueryTypeMyContacts() {
        readQueryTypeAttendees();

        // my_items is left joined in the attendee set, so a non-null z_id keeps only users that
        // have a my_items row.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
    }

    public void readQueryTypeDiscoverUsers() {
        readQueryTypeAttendees();

        String tagIdsString = getQueryParameter(CURRENT_USER_TAG_IDS_PARAM);

        if (!StringUtils.isEmpty(tagIdsString)) {

            // A value made only of commas splits to an empty array, and then neither the tag
            // filter nor the current-user exclusion is added. Entries are not trimmed, so "a, b"
            // searches for " b".
            String[] tags = tagIdsString.split(",");
            if (tags.length == 0) {
                return;
            }
            List<String> tagArgs = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            // For "ai,cloud" the subquery ends in (LOWER(tags.name) LIKE LOWER(?) OR
            // LOWER(tags.name) LIKE LOWER(?)) with arguments "%ai%" and "%cloud%". A tag therefore
            // matches when any entry occurs anywhere in its name, ignoring case.
            sb.append("SELECT item_tags.z_id AS z_id FROM item_tags JOIN tags ON tags._id = item_tags.tag_id ");
            sb.append("WHERE item_tags.z_type_id = 2 AND (");
            for (int i = 0; i < tags.length; i++) {
                String tag = tags[i];
                // tag names are passed as bound arguments
                sb.append("LOWER(tags.name) LIKE LOWER(?)");
                tagArgs.add("%" + tag + "%");
                if (i < tags.length - 1) {
                    sb.append(" OR ");
                }
            }
            sb.append(")");
            
            // The Object[] is passed as the varargs array itself, so each pattern becomes a
            // separate bound argument.
            mSqlBuilder.where("users._id IN (" + sb.toString() + ")", tagArgs.toArray());
            
            String currentUserIdString = getQueryParameter(CURRENT_USER_ID_PARAM);
            // The current user is excluded only when a tag filter was applied.
            if (!StringUtils.isEmpty(currentUserIdString)) {
                mSqlBuilder.where("users._id != ?", currentUserIdString);
            }
        }
    }
    
    public void readQueryTypeExhibitorContacts() {
        readQueryTypeAttendees();

        String exhibitorIdString = getQueryParameter(EXHIBITOR_ID_PARAM);

        // The ec_ir alias keeps this item_roles join apart from the es_ir one used for speakers;
        // the row must link the given exhibitor to the user with the exhibitor-contact role.
        mSqlBuilder.joins("JOIN item_roles AS ec_ir ON ec_ir.target_id = users._id AND ec_ir.target_type_id = 2")
                   .where("ec_ir.source_id = ? AND ec_ir.source_type_id = ? AND ec_ir.role_id = ?", exhibitorIdString, DbConstants.TYPE_EXHIBITOR, ItemRole.ROLE_EXHIBITOR_CONTACT);

    }

    public void readQueryTypeExhibitorEmployees() {
        readQueryTypeAttendees();
        
        String exhibitorIdString = getQueryParameter(EXHIBITOR_ID_PARAM);
        
        // Depends on the exhibitor_items alias from the attendee set, so it must run after
        // readQueryTypeAttendees.
        mSqlBuilder.where("exhibitor_items.z_id IS NOT NULL AND exhibitor_items.z_id = ?", exhibitorIdString);
    }
    
    public void readQueryTypeSpeakers() {
        readQueryTypeAttendees();

        String eventIdString = getQueryParameter(EVENT_ID_PARAM);
        
        // Without event_id, any user holding the speaker role from any source is returned; with
        // it, the role must come from that event.
        mSqlBuilder.joins("JOIN item_roles AS es_ir ON es_ir.target_id = users._id AND es_ir.target_type_id = 2")
                   .where("es_ir.role_id = ?", ItemRole.ROLE_EVENT_SPEAKER);
        if (!StringUtils.isEmpty(eventIdString)) {
            mSqlBuilder.where("es_ir.source_id = ? AND es_ir.source_type_id = ?", eventIdString, DbConstants.TYPE_EVENT);
        }
    }

    public void readQueryTypeLeads() {
        // Starts from leads instead of the attendee set, so the my_items and exhibitor_items
        // aliases do not exist here. The inner join keeps only users with a lead, and DISTINCT
        // merges users that have several leads.
        mSqlBuilder.setDistinct(true);

        mSqlBuilder.joins("JOIN leads ON leads.user_id = users._id")
                   .joins("JOIN items ON items.z_id = users._id AND items.z_type_id = 2")
                   .joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id")
                   .joins("LEFT OUTER JOIN addresses ON addresses.z_id = items.z_id AND addresses.z_type_id = items.z_type_id");

        String exhibitorIdString = getQueryParameter(CURRENT_EXHIBITOR_ID_PARAM);
        
        if (!StringUtils.isEmpty(exhibitorIdString)) {
            // Without current_exhibitor_id, leads of every exhibitor are included.
            mSqlBuilder.where("leads.exhibitor_id = ?", exhibitorIdString);
        }

        joinGroupedActions();
    }

    @Override
    public String[] getDefaultProjection() {
        return User.PROJECTION;
    }

}
