/*
 * Maps the actions table of the conference database to Action objects and back to SQL text. The
 * constants give the table's schema, its bare and table-qualified column names, and a projection
 * map that also pulls two display fields from an items table. Static finders pass a projection and
 * a parameter map to the inherited BaseModel lookup, then turn the returned row set into one
 * Action or a list. Each row is loaded into a fresh instance by initFromRowSet, which copies only
 * the columns the row set actually has. Writes go through the conference database helper as
 * DbOperation objects.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAction extends BaseModel {

    /**
     * Names the table and the database. Every finder and write method below passes these, so
     * changing one moves all of them together.
     */
    public static final String TABLE_NAME = "actions";
    public static final String DB_ID = "conference";

    public static final String COL_ID = "_id";
    public static final String COL_ACTION_TYPE = "action_type";
    public static final String COL_CONFERENCE_ID = "conference_id";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TARGET_TYPE_ID = "target_type_id";
    public static final String COL_ACTION_TIME = "action_time";
    public static final String COL_SOURCE = "source";
    public static final String COL_SYNC_STATE_ID = "sync_state_id";
    public static final String COL_ERROR = "error";

    /**
     * Qualified names such as actions._id keep a column unambiguous when the query joins other
     * tables that have their own _id.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_ACTION_TYPE = TABLE_NAME + "." + COL_ACTION_TYPE;
    public static final String Q_COL_CONFERENCE_ID = TABLE_NAME + "." + COL_CONFERENCE_ID;
    public static final String Q_COL_FROM_ID = TABLE_NAME + "." + COL_FROM_ID;
    public static final String Q_COL_FROM_TYPE_ID = TABLE_NAME + "." + COL_FROM_TYPE_ID;
    public static final String Q_COL_TARGET_ID = TABLE_NAME + "." + COL_TARGET_ID;
    public static final String Q_COL_TARGET_TYPE_ID = TABLE_NAME + "." + COL_TARGET_TYPE_ID;
    public static final String Q_COL_ACTION_TIME = TABLE_NAME + "." + COL_ACTION_TIME;
    public static final String Q_COL_SOURCE = TABLE_NAME + "." + COL_SOURCE;
    public static final String Q_COL_SYNC_STATE_ID = TABLE_NAME + "." + COL_SYNC_STATE_ID;
    public static final String Q_COL_ERROR = TABLE_NAME + "." + COL_ERROR;

    /**
     * Alias-only columns with no matching column in the actions table. They reach initFromRowSet
     * only through the items expressions in PROJECTION_MAP.
     */
    public static final String A_COL_TARGET_DISPLAY_VALUE = "target_display_value";
    public static final String A_COL_TARGET_ICON_URI = "target_icon_uri";

    /**
     * The column types here match the reader in initFromRowSet: INTEGER columns are read with
     * getLong or getInt and TEXT columns with getString. sync_state_id falls back to 1 when an
     * insert leaves it out.
     */
    public static final String CREATE_SQL = "CREATE TABLE actions (_id INTEGER PRIMARY KEY AUTOINCREMENT, action_type TE" +
            "XT NOT NULL, conference_id INTEGER, from_id INTEGER NOT NULL, from_type_id INTEGER NOT NULL, target_id " +
            "INTEGER NOT NULL, target_type_id INTEGER NOT NULL, action_time TEXT NOT NULL, source TEXT, sync_state_id" +
            " INTEGER NOT NULL DEFAULT 1, error TEXT);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS actions;";

    public static final String DELETE_SQL = "DELETE FROM actions;";

    /**
     * Default column set for the finders that take no projection. It lists only the table's own
     * columns, so the target display value and icon URI stay null unless a caller asks for them.
     */
    public static final String[] PROJECTION = { COL_ID, COL_ACTION_TYPE, COL_CONFERENCE_ID, COL_FROM_ID,
        COL_FROM_TYPE_ID, COL_TARGET_ID, COL_TARGET_TYPE_ID, COL_ACTION_TIME, COL_SOURCE, COL_SYNC_STATE_ID,
        COL_ERROR};

    /**
     * Maps each output column name to its SQL expression, for example _id to actions._id AS _id,
     * so the result keeps the bare name that initFromRowSet looks for.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " + COL_ACTION_TYPE);
        PROJECTION_MAP.put(COL_CONFERENCE_ID, Q_COL_CONFERENCE_ID + " AS " + COL_CONFERENCE_ID);
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS " + COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_TARGET_ID, Q_COL_TARGET_ID + " AS " + COL_TARGET_ID);
        PROJECTION_MAP.put(COL_TARGET_TYPE_ID, Q_COL_TARGET_TYPE_ID + " AS " + COL_TARGET_TYPE_ID);
        PROJECTION_MAP.put(COL_ACTION_TIME, Q_COL_ACTION_TIME + " AS " + COL_ACTION_TIME);
        PROJECTION_MAP.put(COL_SOURCE, Q_COL_SOURCE + " AS " + COL_SOURCE);
        PROJECTION_MAP.put(COL_SYNC_STATE_ID, Q_COL_SYNC_STATE_ID + " AS " + COL_SYNC_STATE_ID);
        PROJECTION_MAP.put(COL_ERROR, Q_COL_ERROR + " AS " + COL_ERROR);

        // These two expressions refer to items, so they resolve only in a query that joins a table
        // or alias with that name.
        PROJECTION_MAP.put(A_COL_TARGET_DISPLAY_VALUE, "items.display_value AS " + A_COL_TARGET_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_TARGET_ICON_URI, "items.icon_uri AS " + A_COL_TARGET_ICON_URI);
    }

    private long id;
    private String actionType;
    private long conferenceId;
    private long fromId;
    private int fromTypeId;
    private long targetId;
    private int targetTypeId;
    private String actionTime;
    private String source;
    private int syncStateId;
    private String error;
    /**
     * Filled only when the row set carries the alias columns. They are not columns of the actions
     * table.
     */
    private String targetDisplayValue;
    private String targetIconUri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }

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

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSyncStateId() {
        return syncStateId;
    }

    public void setSyncStateId(int syncStateId) {
        this.syncStateId = syncStateId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTargetDisplayValue() {
        return targetDisplayValue;
    }

    public void setTargetDisplayValue(String targetDisplayValue) {
        this.targetDisplayValue = targetDisplayValue;
    }

    public String getTargetIconUri() {
        return targetIconUri;
    }

    public void setTargetIconUri(String targetIconUri) {
        this.targetIconUri = targetIconUri;
    }

    @SuppressWarnings("rawtypes")
    public static Action findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    /**
     * Puts the id under the key id in a parameter map and reuses findByParams. The result is
     * whatever that lookup matches, turned into a single Action.
     */
    @SuppressWarnings("rawtypes")
    public static Action findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(config, projection, params);
    }

    /**
     * Ignores the row set and returns a plain Action. createFromRowSet calls it once per row to
     * get a blank object to fill.
     */
    public static Action getEmptyInstance(DbRowSet rs) {
        return new Action();
    }

    @SuppressWarnings("rawtypes")
    public static Action findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null only when the inherited lookup returns no row set. A row set with no rows still
     * goes to createFromRowSet, which then also returns null.
     */
    @SuppressWarnings("rawtypes")
    public static Action findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        return (rs == null ? null : createFromRowSet(rs));
    }

    @SuppressWarnings("rawtypes")
    public static List<Action> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Returns null when the inherited lookup returns no row set, and an empty list when the row
     * set has no rows.
     */
    @SuppressWarnings("rawtypes")
    public static List<Action> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        return (rs == null ? null : createAllFromRowSet(rs));
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Hands back the raw row set without building objects. The caller then owns it, and nothing
     * here calls cleanup on it.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    @SuppressWarnings("unchecked")
    public static Action createFromRowSet(DbRowSet rs, boolean cleanup) {
        Action m = null;

        for (rs.moveToFirst(); rs.isAfterLast() == false; rs.moveToNext()) {
            // Called through Action, so a static getEmptyInstance declared on Action would hide
            // the one above and pick the instance per row.
            m = Action.getEmptyInstance(rs);

            ((BaseAction) m).initFromRowSet(rs);
        }

        // When cleanup is true the row set is released after reading. Pass false to read the same
        // row set again afterwards.
        if (cleanup) {
            rs.cleanup();
        }

        return m;
    }

    /**
     * Always cleans up, so the row set cannot be reused after this call.
     */
    public static Action createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<Action> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);

    }
    @SuppressWarnings("unchecked")
    public static List<Action> createAllFromRowSet(DbRowSet rs, boolean cleanup) {
        List<Action> items = new ArrayList<Action>();
        Action m;

        for (rs.moveToFirst(); rs.isAfterLast() == false; rs.moveToNext()) {
            m = Action.getEmptyInstance(rs);

            ((BaseAction) m).initFromRowSet(rs);

            items.add(m);
        }

        if (cleanup) {
            rs.cleanup();
        }

        return items;
    }

    @SuppressWarnings("rawtypes")
    public static void batchProcess(AppConfig config, List<DbOperation> operations) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    @SuppressWarnings("rawtypes")
    public static void processOperation(AppConfig config, DbOperation operation) throws Exception {
        config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    @SuppressWarnings("rawtypes")
    public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Fills only the fields whose columns appear in the row set and ignores unknown columns. With
     * a projection of _id and action_type, the other fields keep 0 or null, so a partial load
     * cannot be told apart from stored zeros. It reads the row the cursor is on, so the caller has
     * to position the row set first.
     */
    public void initFromRowSet(DbRowSet rs) {
        String[] colNames = rs.getColumnNames();

        for (String colName : colNames) {
            if (colName.equals(COL_ID)) {
                this.id = rs.getLong(COL_ID);
            } else if (colName.equals(COL_ACTION_TYPE)) {
                this.actionType = rs.getString(COL_ACTION_TYPE);
            } else if (colName.equals(COL_CONFERENCE_ID)) {
                this.conferenceId = rs.getLong(COL_CONFERENCE_ID);
            } else if (colName.equals(COL_FROM_ID)) {
                this.fromId = rs.getLong(COL_FROM_ID);
            } else if (colName.equals(COL_FROM_TYPE_ID)) {
                this.fromTypeId = rs.getInt(COL_FROM_TYPE_ID);
            } else if (colName.equals(COL_TARGET_ID)) {
                this.targetId = rs.getLong(COL_TARGET_ID);
            } else if (colName.equals(COL_TARGET_TYPE_ID)) {
                this.targetTypeId = rs.getInt(COL_TARGET_TYPE_ID);
            } else if (colName.equals(COL_ACTION_TIME)) {
                this.actionTime = rs.getString(COL_ACTION_TIME);
            } else if (colName.equals(COL_SOURCE)) {
                this.source = rs.getString(COL_SOURCE);
            } else if (colName.equals(COL_SYNC_STATE_ID)) {
                this.syncStateId = rs.getInt(COL_SYNC_STATE_ID);
            } else if (colName.equals(COL_ERROR)) {
                this.error = rs.getString(COL_ERROR);
            } else if (colName.equals(A_COL_TARGET_DISPLAY_VALUE)) {
                this.targetDisplayValue = rs.getString(A_COL_TARGET_DISPLAY_VALUE);
            } else if (colName.equals(A_COL_TARGET_ICON_URI)) {
                this.targetIconUri = rs.getString(A_COL_TARGET_ICON_URI);
            }
        }
    }
}
