/*
 * Maps item-role models to replace operations on the item_roles table, one per role. A list form
 * and a single-role form share the same column mapping, and an empty info text is stored as NULL.
 */
package com.galvotor.db.readers;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ItemRoleReader extends BaseReader {
    public ItemRoleReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<ItemRole> iItemRoles) {
        List<DbOperation> result = new ArrayList<>();

        for (ItemRole itemRole : iItemRoles) {
            DbOperation op = newReplaceOperation("item_roles");
            op.setColumnValues(getColumnValues(itemRole));
            result.add(op);
        }

        return result;
    }

    /**
     * Returns the bare operation rather than a list, for callers that add one role at a time.
     */
    public DbOperation parse(ItemRole iItemRole) {
        DbOperation result = newReplaceOperation("item_roles");
        result.setColumnValues(getColumnValues(iItemRole));

        return result;
    }

    public ColumnValues getColumnValues(ItemRole iItemRole) {
        ColumnValues result = newColumnValues();

        result.put("source_id", iItemRole.getSourceId());
        result.put("source_type_id", iItemRole.getSourceTypeId());
        result.put("target_id", iItemRole.getTargetId());
        result.put("target_Type_id", iItemRole.getTargetTypeId());
        result.put("role_id", iItemRole.getRoleId());

        // Both null and empty info, as judged by isEmpty, are written as SQL NULL, so the info
        // column never holds an empty string.
        if (StringUtils.isEmpty(iItemRole.getInfo())) {
            result.putNull("info");
        } else {
            result.put("info", iItemRole.getInfo());
        }

        return result;
    }
}
