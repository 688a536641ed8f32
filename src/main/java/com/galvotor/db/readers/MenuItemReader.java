/*
 * Rebuilds the menu: a delete on menu_items with no selection set is queued first, then one
 * replace per menu item holding its path, action, label, key, menu id, depth, login flag and
 * parameter JSON.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MenuItemReader extends BaseReader {

    public MenuItemReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<MenuItemDTO> menuItems) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing
        DbOperation operation = newDeleteOperation("menu_items");
        operations.add(operation);

        for (MenuItemDTO menuItem : menuItems) {
            operation = newReplaceOperation("menu_items");
            operation.setColumnValues(getColumnValues(menuItem));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(MenuItemDTO menuItem) {
        ColumnValues values = newColumnValues();
        values.put("path", menuItem.path);
        values.put("action_type", menuItem.actionType);
        values.put("label", menuItem.i18nLabel);
        values.put("i18n_key", menuItem.i18nKey);
        values.put("menu_id", menuItem.menuId);
        // Level is the count of dots in the path, so a.b.c gives level 2 and a path with no dot
        // gives 0.
        values.put("level", StringUtils.countMatches(menuItem.path, "."));
        values.put("authentication_required", menuItem.isAuthenticationRequired());
        // Items without parameters store an empty string rather than null in parameters_json.
        if (menuItem.parameters != null) {
            values.put("parameters_json", menuItem.parameters.json);
        } else {
            values.put("parameters_json", "");
        }
        return values;
    }

}
