/*
 * Builds ui_sections queries, adding an equality filter for each of id, parent_id, type,
 * parent_type and site_id that is present. All filters are AND-ed together, and supplying none
 * adds no WHERE clause.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.UiSection;

import java.util.Map;

public class UiSectionQueryBuilder extends QueryBuilder {

    public static final String SITE_ID_PARAM = "site_id";
    public static final String PARENT_ID_PARAM = "parent_id";
    public static final String TYPE_PARAM = "type";
    public static final String PARENT_TYPE_PARAM = "parent_type";

    public UiSectionQueryBuilder(String[] projection, Map<String, Object> params) {
        super("ui_sections", UiSection.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        String idString = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(idString)) {
            mSqlBuilder.where("ui_sections._id = ?", idString);
        }

        String parentIdString = getQueryParameter(PARENT_ID_PARAM);
        if(!StringUtils.isEmpty(parentIdString)) {
            // A section whose parent_id is NULL never satisfies this equality.
            mSqlBuilder.where("ui_sections.parent_id = ?", parentIdString);
        }

        String typeString = getQueryParameter(TYPE_PARAM);
        if(!StringUtils.isEmpty(typeString)) {
            mSqlBuilder.where("ui_sections.type = ?", typeString);
        }

        String parentTypeString = getQueryParameter(PARENT_TYPE_PARAM);
        if(!StringUtils.isEmpty(parentTypeString)) {
            // Joins the table to itself to reach the parent row. The parent_ui_sections alias
            // keeps the parent's columns apart from the child's, and because this is an inner
            // join, sections without a matching parent are dropped.
            mSqlBuilder.joins("JOIN ui_sections AS parent_ui_sections ON parent_ui_sections._id = ui_sections.parent_id")
                    .where("parent_ui_sections.type = ?", parentTypeString);
        }

        String siteIdString = getQueryParameter(SITE_ID_PARAM);
        if(!StringUtils.isEmpty(siteIdString)) {
            mSqlBuilder.where("ui_sections.site_id = ?", siteIdString);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return UiSection.PROJECTION;
    }
}
