package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Booth;

import java.util.Map;

/**
 * Builds queries on the booths table, optionally filtered by exhibitor and joined to features.
 */
public class BoothQueryBuilder extends QueryBuilder {

    public static final String[] BOOTHS_PROJECTION = new String[] {
            "_id",
            "feature_id",
            "exhibitor_id",
            "booth_name",
            "building_name",
            "map_id"};

    public static final String EXHIBITOR_ID_PARAM = "exhibitor_id";
    public static final String JOIN_FEATURES_PARAM = "join_features";

    public BoothQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("booths", Booth.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        super.readParams();
        readExhibitorId();
        readJoinFeatures();
    }

    @Override
    public String[] getDefaultProjection() {
        return Booth.PROJECTION;
    }

    /**
     * An empty exhibitor id leaves booths unfiltered.
     */
    public void readExhibitorId() {
        String exhibitorId = getQueryParameter(EXHIBITOR_ID_PARAM);

        if (!StringUtils.isEmpty(exhibitorId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("booths");
            sb.append(".");
            sb.append("exhibitor_id");
            sb.append(" = ?");

            mSqlBuilder.where(sb.toString(), exhibitorId);
        }
    }

    public void readJoinFeatures() {
        // Only a value parsing as true adds the join; other non-empty values are ignored.
        String shouldJoinFeaturesStr = getQueryParameter(JOIN_FEATURES_PARAM);

        if (!StringUtils.isEmpty(shouldJoinFeaturesStr)) {
            boolean shouldJoinFeatures = Boolean.parseBoolean(shouldJoinFeaturesStr);

            if (shouldJoinFeatures) {
                // A left outer join keeps booths that have no feature, with the feature columns
                // left null.
                StringBuilder sb = new StringBuilder();
                sb.append("LEFT OUTER JOIN ");
                sb.append("features");
                sb.append(" ON ");
                sb.append("features");
                sb.append(".");
                sb.append("_id");
                sb.append(" = ");
                sb.append("booths");
                sb.append(".");
                sb.append("feature_id");

                mSqlBuilder.joins(sb.toString());
            }
        }
    }

}
