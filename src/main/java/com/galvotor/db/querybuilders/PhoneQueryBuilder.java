package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Phone;

import java.util.Map;

public class PhoneQueryBuilder extends QueryBuilder {

    /* Constants */

    // params
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public PhoneQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("phones", Phone.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        // z_id
        readZId();
    }

    /**
     * Searches for phone by owner id and type id.
     */
    public void readZId() {
        String zIdParam = getQueryParameter(Z_ID_PARAM);
        String zTypeIdParam = getQueryParameter(Z_TYPE_ID_PARAM);

        // Both values are needed; if either one is empty no condition is added, so a lone z_id
        // does not narrow the result.
        if (!StringUtils.isEmpty(zIdParam) && !StringUtils.isEmpty(zTypeIdParam)) {
            mSqlBuilder.where("phones.z_id = ? AND phones.z_type_id = ?",
                              zIdParam,
                              zTypeIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Phone.PROJECTION;
    }

}
