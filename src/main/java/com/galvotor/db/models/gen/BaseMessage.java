/*
 * Holds the schema and row mapping for the messages table of the "conference" database, and
 * exposes static lookups that return Message objects. Every lookup routes through the inherited
 * findByParams with DB_ID and TABLE_NAME. The object-returning lookups then pass the resulting
 * DbRowSet to createFromRowSet or createAllFromRowSet, which build each object with
 * Message.getEmptyInstance and fill it with initFromRowSet. The column-name constants tie these
 * steps together: PROJECTION_MAP keys, PROJECTION entries and the names matched in initFromRowSet
 * must stay the same strings. Writes go to the database helper that config returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMessage extends BaseModel {
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "messages";

    /**
     * Table-qualified names keep a column unambiguous when the messages table is joined with
     * others; PROJECTION_MAP uses them on the right-hand side of its entries.
     */
    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_FROM_ID = TABLE_NAME + ".from_id";
    public static final String Q_COL_FROM_TYPE_ID = TABLE_NAME + ".from_type_id";
    public static final String Q_COL_STATE_ID = TABLE_NAME + ".state_id";
    public static final String Q_COL_SYNC_STATE = TABLE_NAME + ".sync_state";

    /**
     * Output names of derived columns that have no column in CREATE_SQL; they only get values when
     * a query selects them through PROJECTION_MAP.
     */
    public static final String A_COL_SUBJECT = "subject";
    public static final String A_COL_BODY = "body";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_FROM_DISPLAY_VALUE = "from_display_value";
    public static final String A_COL_FROM_ICON_URI = "from_icon_uri";
    public static final String A_COL_TO_DISPLAY_VALUE = "to_display_value";
    public static final String A_COL_TO_ICON_URI = "to_icon_uri";

    public static final String COL_SYNC_STATE = "sync_state";
    public static final String COL_FROM_ID = "from_id";
    public static final String COL_FROM_TYPE_ID = "from_type_id";
    public static final String COL_STATE_ID = "state_id";
    public static final String COL_ID = "_id";

    /**
     * Only the five COL_ columns are stored. The database assigns _id on insert, and sync_state is
     * the only column that may hold NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
        " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
        ", " + COL_FROM_ID + " INTEGER NOT NULL" +
        ", " + COL_FROM_TYPE_ID + " INTEGER NOT NULL" +
        ", " + COL_STATE_ID + " INTEGER NOT NULL" +
        ", " + COL_SYNC_STATE + " TEXT" +
        ");";
    
    /**
     * DELETE_SQL empties the table but keeps it; DROP_SQL removes it, and IF EXISTS stops it from
     * failing when the table is absent.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    
    /**
     * Default projection for the lookups that take no projection argument. It lists only stored
     * columns, so objects loaded with it leave subject, body and the other A_COL fields null.
     */
    public static final String[] PROJECTION = new String[] {
        COL_ID, COL_FROM_ID, COL_FROM_TYPE_ID, COL_STATE_ID, COL_SYNC_STATE
    };

    /**
     * Maps each output column name to the SQL expression that produces it. Every expression is
     * aliased back to that same name, so initFromRowSet can match it.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FROM_ID, Q_COL_FROM_ID + " AS " + COL_FROM_ID);
        PROJECTION_MAP.put(COL_FROM_TYPE_ID, Q_COL_FROM_TYPE_ID + " AS " + COL_FROM_TYPE_ID);
        PROJECTION_MAP.put(COL_STATE_ID, Q_COL_STATE_ID + " AS " + COL_STATE_ID);
        PROJECTION_MAP.put(COL_SYNC_STATE, Q_COL_SYNC_STATE + " AS " + COL_SYNC_STATE);
        // These expressions refer to the aliases items, from_items and to_items, which CREATE_SQL
        // does not define, so any query using these keys has to join tables under those aliases.
        PROJECTION_MAP.put(A_COL_SUBJECT, "items.display_value AS " + A_COL_SUBJECT);
        PROJECTION_MAP.put(A_COL_BODY, "items.content AS " + A_COL_BODY);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS " + A_COL_UPDATED_ON);
        // A sender with no display value, for example when the join finds no matching from_items
        // row, reads as 'Unknown' rather than null.
        PROJECTION_MAP.put(A_COL_FROM_DISPLAY_VALUE, "CASE WHEN " + "from_items.display_value" +
                " IS NULL THEN 'Unknown' ELSE " + "from_items.display_value" + " END AS " + A_COL_FROM_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_FROM_ICON_URI, "from_items.icon_uri" + " AS " + A_COL_FROM_ICON_URI);
        // Both are SQL aggregates. group_concat joins every to_items display value in a group with
        // commas, for example "A,B", and min keeps the smallest icon URI, so a query selecting
        // them returns one row per group.
        PROJECTION_MAP.put(A_COL_TO_DISPLAY_VALUE, "group_concat(" + "to_items.display_value" + ", ',') AS " + A_COL_TO_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_TO_ICON_URI, "min(" + "to_items.icon_uri" + ") AS " + A_COL_TO_ICON_URI);
    }
    /**
     * These fields mirror the columns one to one. A field whose column is absent from a row set
     * keeps its previous value, which on a fresh instance is 0 or null.
     */
    private long id;
    private long fromId;
    private int fromTypeId;
    private long stateId;
    private String syncState;
    private String subject;
    private String body;
    private String updatedOn;
    private String fromDisplayValue;
    private String fromIconUri;
    private String toDisplayValue;
    private String toIconUri;
    
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFromId() {
        return this.fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getFromTypeId() {
        return this.fromTypeId;
    }

    public void setFromTypeId(int fromTypeId) {
        this.fromTypeId = fromTypeId;
    }

    public long getStateId() {
        return this.stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    public String getSyncState() {
        return this.syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }
    
    public String getUpdatedOn() {
        return this.updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
    
    public String getFromDisplayValue() {
        return this.fromDisplayValue;
    }

    public void setFromDisplayValue(String fromDisplayValue) {
        this.fromDisplayValue = fromDisplayValue;
    }
    
    public String getFromIconUri() {
        return this.fromIconUri;
    }

    public void setFromIconUri(String fromIconUri) {
        this.fromIconUri = fromIconUri;
    }
    
    public String getToDisplayValue() {
        return this.toDisplayValue;
    }

    public void setToDisplayValue(String toDisplayValue) {
        this.toDisplayValue = toDisplayValue;
    }
    
    public String getToIconUri() {
        return this.toIconUri;
    }

    public void setToIconUri(String toIconUri) {
        this.toIconUri = toIconUri;
    }

    /**
     * Uses the default PROJECTION, so only stored columns are read.
     */
    public static Message findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    /**
     * The key is "id", not the column name "_id"; the inherited findByParams decides how keys in
     * the map become query conditions. Returns null when nothing matches, because createFromRowSet
     * then finds no rows.
     */
    public static Message findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", id);

        return findByParams(config, projection, paramMap);
    }

    /**
     * Ignores the row set and always returns a new Message.
     */
    public static Message getEmptyInstance(DbRowSet rowSet) {
        return new Message();
    }

    public static Message findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null both when the inherited query gives no row set and when it gives an empty one.
     * A non-null row set is released before returning.
     */
    public static Message findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        } else {
            return createFromRowSet(rowSet);
        }
    }

    public static List<Message> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Unlike findByParams, a row set with no rows yields an empty list, while a null row set still
     * yields null.
     */
    public static List<Message> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        } else {
            return createAllFromRowSet(rowSet);
        }
    }
    
    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Returns the raw row set without releasing it, so the caller owns it and has to clean it up.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Builds a new object for every row but keeps only the last. With three rows, the first two
     * are discarded and the third is returned; with none, the result is null. Pass false for
     * releaseRowSet to keep using the row set afterwards.
     */
    public static Message createFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        Message modelObj = null;

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            modelObj = Message.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObj;
    }

    /**
     * Always releases the row set, so it cannot be read again after this call.
     */
    public static Message createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Message> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one object per row in row-set order. The list is empty, not null, for a row set with
     * no rows.
     */
    public static List<Message> createAllFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        List<Message> modelObjs = new ArrayList<Message>();

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            Message modelObj = Message.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
            modelObjs.add(modelObj);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObjs;
    }

    /**
     * batchProcess and processOperation pass TABLE_NAME to the helper. processInsertOperation does
     * not, and returns the long the helper gives back.
     */
    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception {
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * Matches each column name of the current row exactly against the known names and reads it
     * with the getter for the field's type. Unknown columns are skipped, so a row set from a wider
     * join is accepted. from_type_id is read as int; the other ids are read as long.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
              if (colName.equals(COL_ID)) { id = rowSet.getLong(COL_ID); }
              else 
              if (colName.equals(COL_FROM_ID)) { fromId = rowSet.getLong(COL_FROM_ID); }
              else 
              if (colName.equals(COL_FROM_TYPE_ID)) { fromTypeId = rowSet.getInt(COL_FROM_TYPE_ID); }
              else 
              if (colName.equals(COL_STATE_ID)) { stateId = rowSet.getLong(COL_STATE_ID); }
              else 
              if (colName.equals(COL_SYNC_STATE)) { syncState = rowSet.getString(COL_SYNC_STATE); }
              else 
              if (colName.equals(A_COL_SUBJECT)) { subject = rowSet.getString(A_COL_SUBJECT); }
              else 
              if (colName.equals(A_COL_BODY)) { body = rowSet.getString(A_COL_BODY); }
              else 
              if (colName.equals(A_COL_UPDATED_ON)) { updatedOn = rowSet.getString(A_COL_UPDATED_ON); }
              else 
              if (colName.equals(A_COL_FROM_DISPLAY_VALUE)) { fromDisplayValue = rowSet.getString(A_COL_FROM_DISPLAY_VALUE); }
              else 
              if (colName.equals(A_COL_FROM_ICON_URI)) { fromIconUri = rowSet.getString(A_COL_FROM_ICON_URI); }
              else 
              if (colName.equals(A_COL_TO_DISPLAY_VALUE)) { toDisplayValue = rowSet.getString(A_COL_TO_DISPLAY_VALUE); }
              else 
              if (colName.equals(A_COL_TO_ICON_URI)) { toIconUri = rowSet.getString(A_COL_TO_ICON_URI); }
        }
    }

}
