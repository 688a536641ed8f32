/*
 * Reads the grouped_actions view. The view condenses the actions table into one row per
 * combination of from_id, from_type_id, target_id and target_type_id, with that combination's
 * action types joined into one string. Its constants name the view's columns and hold the SQL that
 * creates and drops it. Because there is no id column, lookups go only through parameter maps.
 * Finders pass DB_ID and TABLE_NAME to the inherited findByParams and fill a new GroupedAction for
 * each row of the returned DbRowSet. Write calls are passed to the helper AppConfig returns for
 * DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.GroupedAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseGroupedAction extends BaseModel {

    public static final String DB_ID = "conference";
    /**
     * Names a view rather than a table, so its rows come from the actions table, which must exist
     * whenever the view is queried.
     */
    public static final String TABLE_NAME = "grouped_actions";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TARGET_TYPE_ID = "target_type_id";
    /**
     * Holds the group_concat result. For example, two actions on the same pair with action_type
     * 3/sync_state_id 1 and action_type 4/sync_state_id 2 give "3 - 1,4 - 2". SQLite joins these
     * with a comma and does not guarantee their order.
     */
    public static final String COL_ACTION_TYPES = "action_types";
    public static final String Q_COL_FROM_ID = "grouped_actions.from_id";
    public static final String Q_COL_FROM_TYPE_ID =
        "grouped_actions.from_type_id";
    public static final String Q_COL_TARGET_ID = "grouped_actions.target_id";
    public static final String Q_COL_TARGET_TYPE_ID =
        "grouped_actions.target_type_id";
    public static final String Q_COL_ACTION_TYPES =
            "grouped_actions.action_types";
    /**
     * Default columns for finder overloads without a projection; all five are view columns.
     */
    public static final String[] PROJECTION = { COL_FROM_ID, COL_FROM_TYPE_ID,
        COL_TARGET_ID, COL_TARGET_TYPE_ID, COL_ACTION_TYPES };
    /**
     * e.g. "target_id" maps to "grouped_actions.target_id AS target_id", which keeps the bare name
     * that initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS "
                + COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID + " AS "
                + COL_TARGET_ID);
        PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID + " AS "
                + COL_TARGET_TYPE_ID);
        PROJECTION_MAP.put(COL_ACTION_TYPES, Q_COL_ACTION_TYPES + " AS "
                + COL_ACTION_TYPES);
    }
    // One row per from/target pair, with "action_type - sync_state_id"
    // entries of its actions concatenated
    public static final String CREATE_SQL = "CREATE VIEW " + TABLE_NAME
        + " AS SELECT actions.from_id AS " + COL_FROM_ID + ", "
        + "actions.from_type_id AS " + COL_FROM_TYPE_ID + ", "
        + "actions.target_id AS " + COL_TARGET_ID + ", "
        + "actions.target_type_id AS " + COL_TARGET_TYPE_ID + ", "
        + "group_concat(actions.action_type || ' - ' || "
        + "actions.sync_state_id) AS " + COL_ACTION_TYPES + " FROM "
        + "actions GROUP BY actions.from_id, "
        + "actions.from_type_id, actions.target_id, "
        + "actions.target_type_id;";
    /**
     * Drops only the view; the rows in actions are untouched.
     */
    public static final String DROP_SQL = "DROP VIEW IF EXISTS " + TABLE_NAME
        + ";";

    /**
     * The two ids are longs and the two type ids are ints, matching the getLong and getInt reads
     * in initFromRowSet.
     */
    private long fromId;
    private int fromTypeId;
    private long targetId;
    private int targetTypeId;
    private String actionTypes;

    public long getFromId() {
        return fromId;
    }
    public void setFromId(long fromId) {
        this.fromId = fromId;
    }
    public int getFromTypeId() {
        return fromTypeId;
    }
    public void setFromTypeId(int fromTypeId) {
        this.fromTypeId = fromTypeId;
    }
    public long getTargetId() {
        return targetId;
    }
    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
    public int getTargetTypeId() {
        return targetTypeId;
    }
    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }
    public String getActionTypes() {
        return actionTypes;
    }
    public void setActionTypes(String actionTypes) {
        this.actionTypes = actionTypes;
    }

    /**
     * Ignores the row set and returns a new, empty GroupedAction.
     */
    public static GroupedAction getEmptyInstance(DbRowSet dbRowSet) {
        return new GroupedAction();
    }

    public static GroupedAction findByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    /**
     * A null row set gives null; otherwise the row set is converted, cleaned up and reduced to its
     * last row.
     */
    public static GroupedAction findByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
        return dbRowSet == null ? null : createFromRowSet(dbRowSet);
    }

    public static List<GroupedAction> findAllByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    /**
     * Gives null when no row set is returned and an empty list when the row set has no rows.
     */
    public static List<GroupedAction> findAllByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
        return dbRowSet == null ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns the row set without cleanup, which leaves releasing it to the caller.
     */
    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
    }

    /**
     * Overwrites the result on each row, so if two from/target combinations match, the one read
     * second is returned; no rows gives null. Cleanup follows the loop in every case.
     */
    public static GroupedAction createFromRowSet(DbRowSet dbRowSet,
            boolean cleanup) {
        GroupedAction thisGroupedAction = null;

        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            // The call goes through GroupedAction, so a static getEmptyInstance declared there
            // takes precedence.
            thisGroupedAction = GroupedAction.getEmptyInstance(dbRowSet);
            thisGroupedAction.initFromRowSet(dbRowSet);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisGroupedAction;
    }

    public static GroupedAction createFromRowSet(DbRowSet dbRowSet) {
        return createFromRowSet(dbRowSet, true);
    }

    public static List<GroupedAction> createAllFromRowSet(DbRowSet dbRowSet) {
        return createAllFromRowSet(dbRowSet, true);
    }

    /**
     * Returns one object per combination in row-set order; with cleanup false, the row set stays
     * usable.
     */
    public static List<GroupedAction> createAllFromRowSet(DbRowSet dbRowSet,
            boolean cleanup) {
        List<GroupedAction> thisGroupedActions = new ArrayList<GroupedAction>();

        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            GroupedAction thisGroupedAction =
                GroupedAction.getEmptyInstance(dbRowSet);
            thisGroupedAction.initFromRowSet(dbRowSet);
            thisGroupedActions.add(thisGroupedAction);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisGroupedActions;
    }

    /**
     * TABLE_NAME here names the view, and that name is what the helper receives with the
     * operations.
     */
    public static void batchProcess(AppConfig appConfig,
            List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    /**
     * Only the operation is passed to the helper; the long it returns is passed back unchanged.
     */
    public static long processInsertOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Only columns present in the row set are read. Missing ones leave the fields as they were,
     * which is 0 or null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet dbRowSet) {
        // Iterate through the row set's columns, setting the matching
        // fields where available
        for (String colName : dbRowSet.getColumnNames()) {
            if (colName.equals(COL_FROM_ID)) {
                fromId = dbRowSet.getLong(COL_FROM_ID);
            } else if (colName.equals(COL_FROM_TYPE_ID)) {
                fromTypeId = dbRowSet.getInt(COL_FROM_TYPE_ID);
            } else if (colName.equals(COL_TARGET_ID)) {
                targetId = dbRowSet.getLong(COL_TARGET_ID);
            } else if (colName.equals(COL_TARGET_TYPE_ID)) {
                targetTypeId = dbRowSet.getInt(COL_TARGET_TYPE_ID);
            } else if (colName.equals(COL_ACTION_TYPES)) {
                // actionTypes keeps the raw concatenated text; nothing here splits it into
                // entries.
                actionTypes = dbRowSet.getString(COL_ACTION_TYPES);
            }
        }
    }

}
