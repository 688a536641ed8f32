/*
 * Builds queries against the web_links table, using WebLink's projection map and default
 * projection. readParams runs the base parameter handling first, then narrows rows to a single
 * owner by its z_id and z_type_id.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.WebLink;

import java.util.Map;

public class WebLinkQueryBuilder extends QueryBuilder {

    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public WebLinkQueryBuilder(String[] columnDefs, Map<String, Object> params) {
        super("web_links", WebLink.PROJECTION_MAP, columnDefs, params);
    }

    public void readParams() {
        super.readParams();
        readZId();
    }

    public void readZId() {
        String zId = getQueryParameter(Z_ID_PARAM);
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);

        // The owner filter needs both values. If either is empty, no condition is added and all
        // links stay in scope.
        if (!StringUtils.isEmpty(zId) && !StringUtils.isEmpty(zTypeId)) {
            mSqlBuilder.where("web_links.z_id = ? AND web_links.z_type_id = ?", zId, zTypeId);
        }
    }

    public String[] getDefaultProjection() {
        return WebLink.PROJECTION;
    }
}
