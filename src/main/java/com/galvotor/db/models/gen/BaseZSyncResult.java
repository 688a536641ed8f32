/*
 * Maps rows of the sync_results table to objects and gives static helpers to query and change it
 * through the database helper keyed by DB_ID. Each row holds a sync type, optional JSON arguments,
 * a download count, start and finish text, and optional last-updated-record time and exception
 * text. Reads get a DbRowSet from the inherited five-argument findByParams, then createFromRowSet
 * or createAllFromRowSet build instances via getEmptyInstance and fill them with initFromRowSet.
 * Writes pass DbOperation objects straight to that helper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZSyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseZSyncResult extends BaseModel {
    // column names
    public static final String COL_ID = "_id";
    public static final String COL_SYNC_TYPE = "sync_type";
    public static final String COL_ARGS_JSON = "args_json";
    public static final String COL_DOWNLOAD_COUNT = "download_count";
    public static final String COL_START = "start";
    public static final String COL_FINISH = "finish";
    public static final String COL_LAST_UPDATED_RECORD_TIME = "last_updated_record_time";
    public static final String COL_EXCEPTION = "exception";

    // sql values
    public static final String DB_ID = "conference";
    /**
     * TABLE_NAME is the prefix of every Q_COL_ constant and the table passed to the read and batch
     * helpers. DB_ID selects the helper from AppConfig.
     */
    public static final String TABLE_NAME = "sync_results";

    /**
     * Qualified names such as sync_results.start keep a column unambiguous when another table in
     * the same query has a column of the same name.
     */
    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_SYNC_TYPE = TABLE_NAME + ".sync_type";
    public static final String Q_COL_ARGS_JSON = TABLE_NAME + ".args_json";
    public static final String Q_COL_DOWNLOAD_COUNT = TABLE_NAME + ".download_count";
    public static final String Q_COL_START = TABLE_NAME + ".start";
    public static final String Q_COL_FINISH = TABLE_NAME + ".finish";
    public static final String Q_COL_LAST_UPDATED_RECORD_TIME = TABLE_NAME + ".last_updated_record_time";
    public static final String Q_COL_EXCEPTION = TABLE_NAME + ".exception";

    /**
     * Default column list for the overloads that take no projection. initFromRowSet matches
     * columns by name, so this order does not matter for mapping.
     */
    public static final String[] PROJECTION = {
            COL_ID, COL_SYNC_TYPE, COL_ARGS_JSON, COL_DOWNLOAD_COUNT, COL_START, COL_FINISH, 
            COL_LAST_UPDATED_RECORD_TIME, COL_EXCEPTION, 
    };
    /**
     * Maps a bare column name to its aliased select expression, for example COL_START to
     * "sync_results.start AS start". Results then carry the bare names that initFromRowSet
     * expects.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_SYNC_TYPE, Q_COL_SYNC_TYPE + " AS " + COL_SYNC_TYPE);
        PROJECTION_MAP.put(COL_ARGS_JSON, Q_COL_ARGS_JSON + " AS " + COL_ARGS_JSON);
        PROJECTION_MAP.put(COL_DOWNLOAD_COUNT, Q_COL_DOWNLOAD_COUNT + " AS " + COL_DOWNLOAD_COUNT);
        PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
        PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
        PROJECTION_MAP.put(COL_LAST_UPDATED_RECORD_TIME, Q_COL_LAST_UPDATED_RECORD_TIME + " AS " + COL_LAST_UPDATED_RECORD_TIME);
        PROJECTION_MAP.put(COL_EXCEPTION, Q_COL_EXCEPTION + " AS " + COL_EXCEPTION);
    }

    // sql statements
    @SuppressWarnings("unused")
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_SYNC_TYPE + " TEXT NOT NULL, "
            + COL_ARGS_JSON + " TEXT, "
            + COL_DOWNLOAD_COUNT + " INTEGER, "
            + COL_START + " TEXT NOT NULL, "
            + COL_FINISH + " TEXT NOT NULL, "
            + COL_LAST_UPDATED_RECORD_TIME + " TEXT, "
            + COL_EXCEPTION + " TEXT"
            + ");";
    /**
     * Drops the table described by CREATE_SQL, where sync_type, start and finish are NOT NULL,
     * while args_json, download_count, last_updated_record_time and exception may be NULL.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Removes every row but keeps the table and its schema.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Fields keep Java defaults (0 or null) until a setter or initFromRowSet assigns them.
     */
    private long id;
    private String syncType;
    private String argsJson;
    private int downloadCount;
    private String start;
    private String finish;
    private String lastUpdatedRecordTime;
    /**
     * Holds exception text from the exception column, not a Throwable.
     */
    private String exception;

    public long getId() {
        return this.id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public String getSyncType() {
        return this.syncType;
    }

    public void setSyncType(String value) {
        this.syncType = value;
    }

    public String getArgsJson() {
        return this.argsJson;
    }

    public void setArgsJson(String value) {
        this.argsJson = value;
    }

    public int getDownloadCount() {
        return this.downloadCount;
    }

    public void setDownloadCount(int value) {
        this.downloadCount = value;
    }

    public String getStart() {
        return this.start;
    }

    public void setStart(String value) {
        this.start = value;
    }

    public String getFinish() {
        return this.finish;
    }

    public void setFinish(String value) {
        this.finish = value;
    }

    public String getLastUpdatedRecordTime() {
        return this.lastUpdatedRecordTime;
    }

    public void setLastUpdatedRecordTime(String value) {
        this.lastUpdatedRecordTime = value;
    }

    public String getException() {
        return this.exception;
    }

    public void setException(String value) {
        this.exception = value;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // static query helper methods
    //
    //////////////////////////////////////////////////////////////////////////////

    public static ZSyncResult findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    public static ZSyncResult findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is "id" rather than COL_ID. The inherited findByParams decides how it is
        // matched.
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * Ignores the row set and returns a new ZSyncResult every time. The read helpers call it
     * through ZSyncResult for each row.
     */
    @SuppressWarnings("unused")
    public static ZSyncResult getEmptyInstance(DbRowSet rowSet) {
        return new ZSyncResult();
    }

    public static ZSyncResult findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static ZSyncResult findByParams(AppConfig appConfig, String[] projection,
                                           Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // Null comes back both when no row set is returned and when the row set is empty. A
        // non-null row set is cleaned up after mapping.
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<ZSyncResult> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<ZSyncResult> findAllByParams(AppConfig appConfig, String[] projection,
                                                    Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // A null row set gives null rather than an empty list. An empty row set gives an empty
        // list.
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection,
                                                Map<String, Object> params) {
        // Hands back the row set unmapped and without cleanup, so releasing it falls to the
        // caller.
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Every row is mapped, but each new object replaces the last. For three rows, the result
     * reflects the third; with none, null is returned.
     */
    public static ZSyncResult createFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        ZSyncResult obj = null;
        // Rewinds first, so reading starts at the first row even if the row set was already read
        // further.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = ZSyncResult.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // With cleanUp false, the caller can keep reading the row set; the one-argument overload
        // passes true.
        if (cleanUp) rowSet.cleanup();
        return obj;
    }

    public static ZSyncResult createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<ZSyncResult> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Keeps every mapped object in row order, and returns an empty list rather than null for an
     * empty row set.
     */
    public static List<ZSyncResult> createAllFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        List<ZSyncResult> list = new ArrayList<ZSyncResult>();
        ZSyncResult obj;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = ZSyncResult.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            list.add(obj);
            rowSet.moveToNext();
        }
        if (cleanUp) rowSet.cleanup();
        return list;
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> dbOps) throws Exception {
        // Operations are forwarded with TABLE_NAME to the helper for DB_ID, and any exception it
        // throws propagates.
        appConfig.getDbHelper(DB_ID).batchProcess(dbOps, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation dbOp) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(dbOp, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOp) throws Exception {
        // No table name is passed, unlike processOperation. The helper's long result is returned
        // unchanged.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOp);
    }

    //////////////////////////////////////////////////////////////////////////////

    public void initFromRowSet(DbRowSet rowSet) {
        // Only columns the row set actually has are assigned, so a narrower projection leaves the
        // rest untouched. Names not listed here are ignored.
        String[] columns = rowSet.getColumnNames();
        for (String column : columns) {
            if (column.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_SYNC_TYPE)) {
                syncType = rowSet.getString(COL_SYNC_TYPE);
            } else if (column.equals(COL_ARGS_JSON)) {
                argsJson = rowSet.getString(COL_ARGS_JSON);
            } else if (column.equals(COL_DOWNLOAD_COUNT)) {
                // downloadCount is a primitive int, so a NULL download_count becomes whatever int
                // getInt returns for it.
                downloadCount = rowSet.getInt(COL_DOWNLOAD_COUNT);
            } else if (column.equals(COL_START)) {
                start = rowSet.getString(COL_START);
            } else if (column.equals(COL_FINISH)) {
                finish = rowSet.getString(COL_FINISH);
            } else if (column.equals(COL_LAST_UPDATED_RECORD_TIME)) {
                lastUpdatedRecordTime = rowSet.getString(COL_LAST_UPDATED_RECORD_TIME);
            } else if (column.equals(COL_EXCEPTION)) {
                exception = rowSet.getString(COL_EXCEPTION);
            }
        }
    }
}
