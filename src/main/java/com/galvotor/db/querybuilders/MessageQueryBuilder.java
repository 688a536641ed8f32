package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Message;

import java.util.Map;

public class MessageQueryBuilder extends QueryBuilder {

    /* Constants */

    // list projection
    public static final String[] LIST_PROJECTION = { "_id",
                                                     "from_id",
                                                     "from_type_id",
                                                     "state_id",
                                                     "from_display_value",
                                                     "to_display_value",
                                                     "subject",
                                                     "body",
                                                     "updated_on"};

    // parameters
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String BOX_PARAM = "box";

    /**
     * Set by the first setupJoins call and never cleared, so a builder instance adds its joins at
     * most once.
     */
    private boolean mJoinsSetUp;

    public MessageQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("messages", Message.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        readFullQuery();
        readId();
        // Every box calls setupJoins itself; setupJoins adds the joins only once even when
        // full_query is also passed.
        readBox();
    }

    public void readFullQuery() {
        String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);

        if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {

            // setup joins
            setupJoins();
        }
    }

    public void readId() {
        String idParam = getQueryParameter("id");

        if (!StringUtils.isEmpty(idParam)) {

            // where
            mSqlBuilder.where("messages._id = ?", idParam);
        }
    }

    public void readBox() {
        String boxParam = getQueryParameter(BOX_PARAM);

        if (!StringUtils.isEmpty(boxParam)) {
            // A non-numeric box makes Integer.parseInt throw NumberFormatException; a number
            // matching no case adds no joins or conditions.
            int box = Integer.parseInt(boxParam);

            // 1 = inbox, 2 = sent, 3 = archived
            switch (box) {
                case Message.BOX_INBOX :
                    readInbox();
                    break;
                case Message.BOX_SENT :
                    readSent();
                    break;
                case Message.BOX_ARCHIVED :
                    readArchived();
                    break;
            }
        }
    }

    public void setupJoins() {
        if (mJoinsSetUp) {
            return;
        }
        // The flag is set before the joins are added, so a second call, e.g. from a box reader
        // after full_query, returns at once.
        mJoinsSetUp = true;

        mSqlBuilder.joins("JOIN items ON items.z_id = messages._id AND items.z_type_id = 11")
                .joins("JOIN items AS from_items ON from_items.z_id = messages.from_id AND from_items.z_type_id = messages.from_type_id")
                .joins("JOIN message_to_items ON message_to_items.message_id = messages._id")
                .joins("JOIN items AS to_items ON to_items.z_id = message_to_items.z_id AND to_items.z_type_id = message_to_items.z_type_id");

        // The message_to_items and to_items joins give one row per matching recipient row, so
        // grouping by messages._id folds them back into one row per message.
        mSqlBuilder.groupBy("messages._id");
    }

    public void readInbox() {
        setupJoins();

        // logged in user params
        String currentUserId = getQueryParameter("current_user_id");
        String currentExhibitorId = getQueryParameter("current_exhibitor_id");

        // where
        if (StringUtils.isEmpty(currentExhibitorId)) {
            // A non-empty current_exhibitor_id takes precedence over the user id. The inbox leaves
            // out archived messages; state_id is compared with the ordinal of STATES.ARCHIVED, so
            // the stored state numbers follow that enum's declaration order.
            mSqlBuilder.where("to_items.z_id = ? AND to_items.z_type_id = ? AND messages.state_id != ?",
                              currentUserId,
                              DbConstants.TYPE_USER,
                              Message.STATES.ARCHIVED.ordinal());
        } else {
            mSqlBuilder.where("to_items.z_id = ? AND to_items.z_type_id = ? AND messages.state_id != ?",
                              currentExhibitorId,
                              DbConstants.TYPE_EXHIBITOR,
                              Message.STATES.ARCHIVED.ordinal());
        }
    }

    public void readArchived() {
        setupJoins();

        // logged in user params
        String currentUserId = getQueryParameter("current_user_id");
        String currentExhibitorId = getQueryParameter("current_exhibitor_id");

        // where
        if (StringUtils.isEmpty(currentExhibitorId)) {
            // The same recipient match as the inbox, but keeping only messages whose state_id
            // equals the archived ordinal.
            mSqlBuilder.where("to_items.z_id = ? AND to_items.z_type_id = ? AND messages.state_id = ?",
                              currentUserId,
                              DbConstants.TYPE_USER,
                              Message.STATES.ARCHIVED.ordinal());
        } else {
            mSqlBuilder.where("to_items.z_id = ? AND to_items.z_type_id = ? AND messages.state_id = ?",
                              currentExhibitorId,
                              DbConstants.TYPE_EXHIBITOR,
                              Message.STATES.ARCHIVED.ordinal());
        }

        System.out.println("Ordinal = " + Message.STATES.ARCHIVED.ordinal());
    }

    public void readSent() {
        setupJoins();

        // logged in user params
        String currentUserId = getQueryParameter("current_user_id");
        String currentExhibitorId = getQueryParameter("current_exhibitor_id");

        // where
        if (StringUtils.isEmpty(currentExhibitorId)) {
            // Sent messages are matched on the sender columns of messages with no state check, so
            // archived sent messages still appear here.
            mSqlBuilder.where("messages.from_id = ? AND messages.from_type_id = ?",
                              currentUserId,
                              DbConstants.TYPE_USER);
        } else {
            mSqlBuilder.where("messages.from_id = ? AND messages.from_type_id = ?",
                              currentExhibitorId,
                              DbConstants.TYPE_EXHIBITOR);

        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Message.PROJECTION;
    }

}
