package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Leaderboard;

import java.util.Map;

public class LeaderboardQueryBuilder extends QueryBuilder {

    /* Constants */

    // list projection
    public static final String[] LIST_PROJECTION = { "_id",
                                                     "user_id",
                                                     "points",
                                                     "rank",
                                                     "full_name",
                                                     "icon_uri" };

    // parameters
    public static final String USER_ID_PARAM = "user_id";
    public static final String FULL_QUERY_PARAM = "full_query";

    public LeaderboardQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("leaderboard", Leaderboard.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        readFullQuery();
        readUserId();
    }

    public void readFullQuery() {
        String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);

        // Only a case-insensitive "true" turns the join on, and the join is inner, so leaderboard
        // rows with no matching user item drop out of the result.
        if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {

            // join user relation
            mSqlBuilder.joins("JOIN items AS user_items ON user_items.z_id = leaderboard.user_id AND user_items.z_type_id = 2");
        }
    }

    public void readUserId() {
        String userIdParam = getQueryParameter(USER_ID_PARAM);

        // The id is bound as the raw string, and an absent or empty user_id adds no condition
        // here.
        if (!StringUtils.isEmpty(userIdParam)) {

            // where
            mSqlBuilder.where("leaderboard.user_id = ?", userIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Leaderboard.PROJECTION;
    }

}
