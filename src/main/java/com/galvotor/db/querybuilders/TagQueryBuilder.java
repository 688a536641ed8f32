/*
 * Builds tag queries with optional filters for a tag id, for the tags attached to an item through
 * item_tags (z_id plus z_type_id), and for the tags linked to an item key through account_tags.
 * Filters that are present are AND-ed together.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Tag;

import java.util.Map;

public class TagQueryBuilder extends QueryBuilder {
    
    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";

    public static final String ITEM_KEY_ID_PARAM = "item_key_id";
    
    public TagQueryBuilder(String[] projection, Map<String, Object> params) {
        super("tags", Tag.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readId();
        readZId();
        readItemKeyId();
    }

    public void readId() {
        String id = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("tags._id = ?", id);
        }
    }
    
    public void readZId() {
        String zId = getQueryParameter(Z_ID_PARAM);
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);

        // Both values are required; with only one of them present, no join or filter is added.
        if (!StringUtils.isEmpty(zId) && !StringUtils.isEmpty(zTypeId)) {
            mSqlBuilder.joins("JOIN item_tags ON item_tags.tag_id = tags._id")
                       .where("item_tags.z_id = ? AND item_tags.z_type_id = ?", zId, zTypeId);
        }
    }

    public void readItemKeyId() {
        String itemKeyId = getQueryParameter(ITEM_KEY_ID_PARAM);
        if (!StringUtils.isEmpty(itemKeyId)) {
            // Uses its own join table, so combining it with the z_id filter adds two joins and a
            // tag must satisfy both.
            mSqlBuilder.joins("JOIN account_tags ON account_tags.tag_id = tags._id")
                       .where("account_tags.item_key_id = ?", itemKeyId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Tag.PROJECTION;
    }
}
