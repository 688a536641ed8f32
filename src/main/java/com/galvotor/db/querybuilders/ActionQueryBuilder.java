package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Action;

import java.util.Map;

/**
 * Builds queries on the actions table; each optional parameter adds one ANDed filter or a join,
 * and empty or missing parameters are ignored.
 */
public class ActionQueryBuilder extends QueryBuilder {

    public static final String[] ACTIONS_PROJECTION = new String[] {
            "_id",
            "from_id",
            "from_type_id",
            "action_time",
            "action_type",
            "conference_id",
            "error",
            "source",
            "sync_state_id",
            "target_id",
            "target_type_id",
            "target_display_value",
            "target_icon_uri"};

    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String FROM_ID_PARAM = "from_id";
    public static final String FROM_TYPE_ID_PARAM = "from_type_id";
    public static final String TARGET_ID_PARAM = "target_id";
    public static final String TARGET_TYPE_ID_PARAM = "target_type_id";
    public static final String SYNC_STATE_ID_PARAM = "sync_state_id";
    public static final String ACTION_TYPE_PARAM = "action_type";
    public static final String SOURCE_PARAM = "source";

    public ActionQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("actions", Action.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        // Base parameters are read first, then each action filter adds its own clause in this
        // fixed order.
        super.readParams();

        readFullQuery();
        readFromId();
        readFromTypeId();
        readTargetId();
        readTargetTypeId();
        readSyncStateId();
        readActionType();
        readSource();
    }

    public void readSource() {
        // An empty source adds no filter, so actions from every source are returned.
        String source = getQueryParameter(SOURCE_PARAM);

        if (!StringUtils.isEmpty(source)) {
            mSqlBuilder.where("actions.source IS NOT NULL AND actions.source = ?", source);
        }
    }

    public void readFullQuery() {
        // Only the exact text "true", in any case, adds the join; any other non-empty value is
        // parsed as false and adds nothing.
        String isFullQueryStr = getQueryParameter(FULL_QUERY_PARAM);

        if (!StringUtils.isEmpty(isFullQueryStr)) {
            boolean isFullQuery = Boolean.parseBoolean(isFullQueryStr);

            if (isFullQuery) {
                // A left outer join keeps actions that have no matching item, and matching on both
                // id and type stops items of another type that share the id from attaching.
                StringBuilder sb = new StringBuilder();
                sb.append("LEFT OUTER JOIN ");
                sb.append("items");

                sb.append(" ON ");
                sb.append("items");
                sb.append(".");
                sb.append("z_id");
                sb.append(" = ");
                sb.append("actions");
                sb.append(".");
                sb.append("target_id");

                sb.append(" AND ");
                sb.append("actions");
                sb.append(".");
                sb.append("target_type_id");
                sb.append(" = ");
                sb.append("items");
                sb.append(".");
                sb.append("z_type_id");

                mSqlBuilder.joins(sb.toString());
            }
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Action.PROJECTION;
    }

    public void readFromId() {
        // Values are passed as bound arguments, not spliced into the SQL.
        String fromId = getQueryParameter(FROM_ID_PARAM);

        if (!StringUtils.isEmpty(fromId)) {
            mSqlBuilder.where("actions.from_id = ?", fromId);
        }
    }

    public void readFromTypeId() {
        String fromTypeId = getQueryParameter(FROM_TYPE_ID_PARAM);

        if (!StringUtils.isEmpty(fromTypeId)) {
            mSqlBuilder.where("actions.from_type_id = ?", fromTypeId);
        }
    }

    public void readTargetId() {
        String targetId = getQueryParameter(TARGET_ID_PARAM);

        if (!StringUtils.isEmpty(targetId)) {
            mSqlBuilder.where("actions.target_id = ?", targetId);
        }
    }

    public void readTargetTypeId() {
        String targetTypeId = getQueryParameter(TARGET_TYPE_ID_PARAM);

        if (!StringUtils.isEmpty(targetTypeId)) {
            mSqlBuilder.where("actions.target_type_id = ?", targetTypeId);
        }
    }

    public void readSyncStateId() {
        String syncStateId = getQueryParameter(SYNC_STATE_ID_PARAM);

        if (!StringUtils.isEmpty(syncStateId)) {
            mSqlBuilder.where("actions.sync_state_id = ?", syncStateId);
        }
    }

    public void readActionType() {
        String actionType = getQueryParameter(ACTION_TYPE_PARAM);

        if (!StringUtils.isEmpty(actionType)) {
            mSqlBuilder.where("actions.action_type = ?", actionType);
        }
    }

}
