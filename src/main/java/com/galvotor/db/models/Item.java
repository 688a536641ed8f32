/*
 * Maintains the current user's saved-item list, where each entry is a my_items row paired with an
 * item_roles row linking the item to the user, and builds delete operations for whole items.
 * Changes are collected as DbOperation lists and run through the helper's batchProcess under a
 * name from getTableName. Three helpers follow a dotted key through a JSON custom-data document.
 */
package com.galvotor.db.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseItem;
import com.galvotor.db.readers.ItemRoleReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class Item extends BaseItem {

    /**
     * Deletes every item_roles row with this role that targets the current user, whatever its
     * source type, then the my_items rows of the given source type.
     */
    public static List<DbOperation> clearMyListOperations(AppConfig config, int sourceTypeId, int roleId) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbHelper dbHelper = config.getDbHelper();

        DbOperation op = DbOperation.newDelete("item_roles");
        op.setSelection("target_id = ? AND target_type_id = ? AND role_id = ?", config.getUserId(), DbConstants.TYPE_USER, roleId);
        ops.add(op);

        op = DbOperation.newDelete("my_items");
        if (sourceTypeId == DbConstants.TYPE_EVENT) {
            // keep the entries with negative ids
            op.setSelection("z_type_id = ? AND z_id >= 0", sourceTypeId);
        } else {
            // Every non-event type loses all of its my_items rows.
            op.setSelection("z_type_id = ?", sourceTypeId);
        }
        ops.add(op);

        return ops;
    }

    /**
     * Replaces the list in one batch. The clear operations come first so they cannot wipe the
     * inserts that follow. An empty items list leaves only the clear, which empties the list.
     */
    public static void updateMyList(AppConfig config, int sourceTypeId, int roleId, List<ItemDTO> items) throws Exception {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbHelper dbHelper = config.getDbHelper();

        ops.addAll(clearMyListOperations(config, sourceTypeId, roleId));

        for (ItemDTO item : items) {
            ItemRole iri = ItemRole.itemRoleUser(item.id, sourceTypeId, roleId, config.getUserId());
            ops.addAll(addToMyListOperations(config, iri));
        }

        dbHelper.batchProcess(ops, getTableName(sourceTypeId));
    }

    /**
     * Returns two operations, the my_items insert and the item_roles write that ItemRoleReader
     * builds from the role; nothing runs until a caller batches them.
     */
    public static List<DbOperation> addToMyListOperations(AppConfig config, ItemRole iri) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbHelper dbHelper = config.getDbHelper();

        DbOperation op = DbOperation.newInsert("my_items");
        ColumnValues cv = dbHelper.newColumnValues();
        cv.put("z_id", Long.valueOf(iri.getSourceId()));
        cv.put("z_type_id", Integer.valueOf(iri.getSourceTypeId()));
        op.setColumnValues(cv);
        ops.add(op);

        ItemRoleReader irReader = new ItemRoleReader(config);
        op = irReader.parse(iri);
        ops.add(op);

        return ops;
    }

    /**
     * Any exception is printed and swallowed, so the caller cannot tell whether the write
     * happened.
     */
    public static void addToMyList(AppConfig config, ItemRole iri) {
        try {
            List<DbOperation> ops = addToMyListOperations(config, iri);
            config.getDbHelper().batchProcess(ops, getTableName(iri.getSourceTypeId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "s" to the name DbConstants.getTypeClass returns; a type named "event" would give
     * "events".
     */
    public static String getTableName(int sourceTypeId) {
        return DbConstants.getTypeClass(sourceTypeId) + "s";
    }

    /**
     * The my_items delete matches only the item and its type, while the item_roles delete matches
     * the exact role, source and target. Failures are printed and swallowed.
     */
    public static void removeFromMyList(AppConfig config, ItemRole iri) {
        try {
            List<DbOperation> ops = new ArrayList<DbOperation>();
            DbHelper dbHelper = config.getDbHelper();

            DbOperation op = DbOperation.newDelete("my_items");
            op.setSelection("z_id = ? AND z_type_id = ?", iri.getSourceId(), iri.getSourceTypeId());
            ops.add(op);

            op = DbOperation.newDelete("item_roles");
            op.setSelection("source_id = ? AND source_type_id = ? AND " +
                            "role_id = ? AND " +
                            "target_id = ? AND target_type_id = ?",
                    iri.getSourceId(), iri.getSourceTypeId(), iri.getRoleId(), iri.getTargetId(), iri.getTargetTypeId());
            ops.add(op);

            dbHelper.batchProcess(ops, getTableName(iri.getSourceTypeId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects deletes for one item across six tables keyed by z_id and z_type_id, plus its role
     * links; the caller decides when to run them.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig config, Long id, int typeId) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbHelper dbHelper = config.getDbHelper();

        for (String table : new String[] {
                                "items",
                                "item_tags",
                                "my_items",
                                "addresses",
                                "phones",
                                "web_links"}) {
            DbOperation op = DbOperation.newDelete(table);
            op.setSelection("z_id = ? AND z_type_id = ?",
                            id,
                            typeId);
            ops.add(op);
        }

        // delete all of the item_roles that the item is the source of or the target of

        DbOperation op = DbOperation.newDelete("item_roles");
        // Roles where the item is the source; the next delete covers roles where it is the target.
        op.setSelection("source_id = ? AND " +
                "source_type_id = ?", id, typeId);
        ops.add(op);

        op = DbOperation.newDelete("item_roles");
        op.setSelection("target_id = ? AND " +
                "target_type_id = ?", id, typeId);
        ops.add(op);

        return ops;
    }

    /**
     * Walks the dotted key one segment at a time through nested objects; for {"a":{"b":5}} the key
     * "a.b" yields "5". A missing segment, or a null, array or primitive reached early, gives
     * null, as does a final non-primitive.
     */
    public static String getValueForCustomData(String customDataKey, String customDataJson) {
        JsonElement el = new JsonParser().parse(customDataJson);
        String[] nodes = customDataKey.split("\\.");

        for (String node : nodes) {
            if (el == null || el.isJsonNull() || el.isJsonPrimitive() || el.isJsonArray()) {
                return null;
            } else {
                el = el.getAsJsonObject().get(node);
            }
        }

        if (el != null && el.isJsonPrimitive()) {
            return el.getAsString();
        }

        return null;
    }

    /**
     * Same walk as getValueForCustomData, but the final node must be an array, which Galvotor.GSON
     * turns into strings; "a.t" on {"a":{"t":["x","y"]}} gives [x, y].
     */
    public static ArrayList<String> getValuesForCustomData(String customDataKey, String customDataJson) {
        JsonElement el = new JsonParser().parse(customDataJson);
        String[] nodes = customDataKey.split("\\.");

        for (String node : nodes) {
            if (el == null || el.isJsonNull() || el.isJsonPrimitive() || el.isJsonArray()) {
                return null;
            } else {
                el = el.getAsJsonObject().get(node);
            }
        }

        if (el != null && el.isJsonArray()) {
            Type type = new TypeToken<List<String>>(){}.getType();
            return Galvotor.GSON.fromJson(el, type);
        }

        return null;
    }

    /**
     * Same walk again, ending on an object whose entry set comes straight from the parsed tree;
     * any other final node gives null.
     */
    public static Set<Map.Entry<String, JsonElement>> getMapForCustomData(String customDataKey, String customDataJson){
        JsonElement el = new JsonParser().parse(customDataJson);
        String[] nodes = customDataKey.split("\\.");

        for (String node : nodes) {
            if (el == null || el.isJsonNull() || el.isJsonPrimitive() || el.isJsonArray()) {
                return null;
            } else {
                el = el.getAsJsonObject().get(node);
            }
        }

        if (el != null && el.isJsonObject()) {
            return el.getAsJsonObject().entrySet();
        }

        return null;
    }

    /**
     * ORDER BY fragments for items. They sort by type and then case-insensitive sort value, by
     * sort value alone, or most recently updated first with sort value breaking ties.
     */
    public static final List<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();

        SORT_OPTIONS.add("z_type_id ASC, UPPER(items.sort_value) ASC");
        SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
    }
}
