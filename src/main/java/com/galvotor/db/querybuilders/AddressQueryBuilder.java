package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Address;

import java.util.Map;

/**
 * Builds queries on the addresses table for one owning record, identified by its id and type.
 */
public class AddressQueryBuilder extends QueryBuilder {

    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public AddressQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("addresses", Address.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        super.readParams();
        readZId();
    }

    public void readZId() {
        String zId = getQueryParameter(Z_ID_PARAM);
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);

        // Both id and type must be present; with only one of them, no filter is added and every
        // address matches.
        if (!StringUtils.isEmpty(zId) && !StringUtils.isEmpty(zTypeId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("addresses");
            sb.append(".");
            sb.append("z_id");
            sb.append(" = ? AND ");
            sb.append("addresses");
            sb.append(".");
            sb.append("z_type_id");
            sb.append(" = ?");

            mSqlBuilder.where(sb.toString(), zId, zTypeId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Address.PROJECTION;
    }

}
