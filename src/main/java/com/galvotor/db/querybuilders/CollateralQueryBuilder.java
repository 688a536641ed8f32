package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Collateral;

import java.util.Map;

/**
 * Builds queries on the collateral table for one owner, identified by its id and type.
 */
public class CollateralQueryBuilder extends QueryBuilder {

    public static final String OWNER_ID_PARAM = "owner_id";
    public static final String OWNER_TYPE_ID_PARAM = "owner_type_id";

    public CollateralQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("collateral", Collateral.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        super.readParams();
        readOwner();
    }

    @Override
    public String[] getDefaultProjection() {
        return Collateral.PROJECTION;
    }

    public void readOwner() {
        String ownerId = getQueryParameter(OWNER_ID_PARAM);
        String ownerTypeId = getQueryParameter(OWNER_TYPE_ID_PARAM);

        // The filter is added only when both owner id and owner type are set; otherwise all
        // collateral matches.
        if (!StringUtils.isEmpty(ownerId) && !StringUtils.isEmpty(ownerTypeId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("collateral");
            sb.append(".");
            sb.append("owner_id");
            sb.append(" = ? AND ");
            sb.append("collateral");
            sb.append(".");
            sb.append("owner_type_id");
            sb.append(" = ?");
            mSqlBuilder.where(sb.toString(), ownerId, ownerTypeId);
        }

    }

}
