package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Poster;

import java.util.Map;

public class PosterQueryBuilder extends ItemQueryBuilder {

    /* Constants */

    // projections

    // list projection
    public static final String[] LIST_PROJECTION = { "_id",
                                                     "institution",
                                                     "location",
                                                     "title",
                                                     "group_names",
                                                     "is_my_poster",
                                                     "map_id",
                                                     "location_id",
                                                     "pending_actions",
                                                     "has_collateral" };

    // params

    public static final String INSTITUTION_PARAM = "institution";
    public static final String MINE_PARAM = "mine";
    public static final String GROUP_ID_PARAM = "group_id";
    public static final String EVENT_ID_PARAM = "event_id";
    public static final String FULL_QUERY_PARAM = "full_query";


    public PosterQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("posters", Poster.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        readFullQuery();
        readId();
        readEventId();
        readMine();
        readGroupId();
        readInstitution();
    }

    /**
     * Searches for items matching a group id.
     */
    public void readGroupId() {
        String groupIdParam = getQueryParameter(GROUP_ID_PARAM);

        if (!StringUtils.isEmpty(groupIdParam)) {
            // Matching through a subquery on poster_groups, rather than a join, keeps a poster
            // that is in several groups from being returned more than once.
            mSqlBuilder.where("posters._id IN (SELECT poster_groups.poster_id FROM poster_groups WHERE poster_groups.group_id = ?)", groupIdParam);
        }
    }

    /**
     * Searches for items with a given institution.
     */
    public void readInstitution() {
        String institutionParam = getQueryParameter(INSTITUTION_PARAM);

        if (!StringUtils.isEmpty(institutionParam)) {
            mSqlBuilder.where("posters.institution = ?", institutionParam);
        }
    }

    /**
     * Searches for items that are, or are not, in the user's items.
     */
    public void readMine() {
        String mineParam = getQueryParameter(MINE_PARAM);

        if (!StringUtils.isEmpty(mineParam)) {
            // Only a case-insensitive "true" selects the user's posters; any other non-empty
            // value, such as "false" or "yes", selects those not saved, since the outer my_items
            // join leaves z_id null when nothing matches.
            if (Boolean.parseBoolean(mineParam)) {
                mSqlBuilder.where("my_items.z_id IS NOT NULL");
            } else {
                mSqlBuilder.where("my_items.z_id IS NULL");
            }
        }
    }

    /**
     * Joins extra data to the query.
     */
    public void readFullQuery() {
        String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);

        if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {
            // The items join is inner and keyed on the poster id, so a poster without an items row
            // drops out; the other joins are outer and keep posters with no saved, collateral or
            // location row.
            mSqlBuilder.joins("JOIN items ON items.z_id = posters._id AND items.z_type_id = 7")
                    .joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id")
                    .joins("LEFT OUTER JOIN collateral_owners ON collateral_owners.z_id = items.z_id AND collateral_owners.z_type_id = items.z_type_id")
                    .joins("LEFT OUTER JOIN features ON features._id = posters.location_id");

            // join grouped actions
            joinGroupedActions();
        }
    }

    /**
     * Searches for item with a given id.
     */
    public void readId() {
        String idParam = getQueryParameter("id");

        if (!StringUtils.isEmpty(idParam)) {

            // where
            mSqlBuilder.where("posters._id = ?", idParam);
        }
    }

    public void readEventId() {
        String eventIdParam = getQueryParameter(EVENT_ID_PARAM);

        // The role join hangs off the items alias, so an event filter needs full_query true; the
        // inner join then keeps only posters with a matching role row, and target_id picks the
        // event.
        if (!StringUtils.isEmpty(eventIdParam)) {

            // join
            mSqlBuilder.joins("JOIN item_roles AS pe_ir ON pe_ir.source_id = items.z_id AND pe_ir.source_type_id = items.z_type_id AND pe_ir.role_id = 8000 AND pe_ir.target_type_id = 4");

            // where
            mSqlBuilder.where("pe_ir.target_id = ?", eventIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Poster.PROJECTION;
    }

}
