/*
 * Builds menu_items queries from request parameters. readParams first runs the base handling, then
 * each read method looks up one parameter and, when it is non-empty, adds a condition through
 * mSqlBuilder.where. Parameters that are absent or empty add nothing. Every value is bound as a ?
 * argument except the auth check, which adds a fixed condition.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZMenuItem;

import java.util.Map;

public class ZMenuItemQueryBuilder extends QueryBuilder {

    public static final String LEVEL_PARAM = "level";
    public static final String BASE_PATH_PARAM = "base_path";
    public static final String AUTH_PARAM = "auth";
    public static final String ACTION_TYPE_PARAM = "action_type";
    public static final String MENU_ID_PARAM = "menu_id";

    public ZMenuItemQueryBuilder(String[] columnDefs, Map<String, Object> params) {
        super("menu_items", ZMenuItem.PROJECTION_MAP, columnDefs, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readLevel();
        readActionType();
        readAuth();
        readBasePath();
        readMenuId();
    }

    public void readId() {
        String id = getQueryParameter("id");

        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("menu_items._id = ?", id);
        }
    }
    public void readLevel() {
        String level = getQueryParameter(LEVEL_PARAM);

        if (!StringUtils.isEmpty(level)) {
            // A comma chooses the IN branch. A value without one, such as "3", is bound as it is
            // to an equality test.
            if (level.contains(",")) {
                // Bind each value of the "(a,b,...)" list instead of inlining it
                String[] levels = level.replace("(", "").replace(")", "").split(",");
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = levels[i].trim();
                    if (i > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                }
                // For "(1, 2)" the parentheses are stripped and the split gives "1" and " 2",
                // which are trimmed to "1" and "2". The clause becomes menu_items.level IN (?,?)
                // with both values bound.
                mSqlBuilder.where("menu_items.level IN (" + placeholders + ")", levels);
            } else {
                mSqlBuilder.where("menu_items.level = ?", level);
            }
        }
    }

    public void readBasePath() {
        String basePath = getQueryParameter(BASE_PATH_PARAM);

        if (!StringUtils.isEmpty(basePath)) {
            // Appending ".%" matches descendants of the base path: "a.b" matches "a.b.c" but not
            // "a.b" itself or "a.bc".
            mSqlBuilder.where("menu_items.path LIKE ?",
                    basePath + ".%");
        }
    }

    public void readAuth() {
        String auth = getQueryParameter(AUTH_PARAM);

        // parseBoolean is true only for "true" in any letter case, so "1" or "yes" add no filter.
        // When it is true, rows marked as needing authentication are left out.
        if (!StringUtils.isEmpty(auth) && Boolean.parseBoolean(auth)) {
            mSqlBuilder.where("menu_items.authentication_required != 1");
        }
    }

    public void readActionType() {
        String actionType = getQueryParameter(ACTION_TYPE_PARAM);

        if (!StringUtils.isEmpty(actionType)) {
            mSqlBuilder.where("menu_items.action_type = ?",
                    actionType);
        }
    }

    public void readMenuId() {
        String menuId = getQueryParameter(MENU_ID_PARAM);
        if (!StringUtils.isEmpty(menuId)) {
            mSqlBuilder.where("menu_items.menu_id = ?",
                    menuId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZMenuItem.PROJECTION;
    }
}
