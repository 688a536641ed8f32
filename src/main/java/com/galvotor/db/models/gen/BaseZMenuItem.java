/*
 * Maps the menu_items table to Java objects and gives static helpers to read and change it. Column
 * names, table-qualified names and the schema are kept as constants so queries, row mapping and
 * table setup use the same spelling. Reads get a DbRowSet from the inherited five-argument
 * findByParams. createFromRowSet or createAllFromRowSet then create instances via getEmptyInstance
 * and fill them with initFromRowSet. Writes hand DbOperation objects to the database helper that
 * AppConfig returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseZMenuItem extends BaseModel {
    // column names
    public static final String COL_ID = "_id";
    public static final String COL_PATH = "path";
    public static final String COL_ACTION_TYPE = "action_type";
    public static final String COL_LABEL = "label";
    public static final String COL_I18N_KEY = "i18n_key";
    public static final String COL_LEVEL = "level";
    public static final String COL_MENU_ID = "menu_id";
    public static final String COL_AUTHENTICATION_REQUIRED = "authentication_required";
    public static final String COL_PARAMETERS_JSON = "parameters_json";

    // sql values
    public static final String DB_ID = "conference";
    /**
     * TABLE_NAME is the prefix of every Q_COL_ constant and the table named in each read and batch
     * helper below. DB_ID is the key that picks the database helper from AppConfig.
     */
    public static final String TABLE_NAME = "menu_items";

    /**
     * Table-qualified names such as menu_items.path let a query name a column unambiguously when
     * another table in the same query has a column of the same name, such as _id.
     */
    public static final String Q_COL_ID = TABLE_NAME + "._id";
    public static final String Q_COL_PATH = TABLE_NAME + ".path";
    public static final String Q_COL_ACTION_TYPE = TABLE_NAME + ".action_type";
    public static final String Q_COL_LABEL = TABLE_NAME + ".label";
    public static final String Q_COL_I18N_KEY = TABLE_NAME + ".i18n_key";
    public static final String Q_COL_LEVEL = TABLE_NAME + ".level";
    public static final String Q_COL_MENU_ID = TABLE_NAME + ".menu_id";
    public static final String Q_COL_AUTHENTICATION_REQUIRED = TABLE_NAME + ".authentication_required";
    public static final String Q_COL_PARAMETERS_JSON = TABLE_NAME + ".parameters_json";

    /**
     * Default column list for every overload that takes no projection. initFromRowSet matches
     * columns by name, so the order here does not affect mapping.
     */
    public static final String[] PROJECTION = {
            COL_ID, COL_PATH, COL_ACTION_TYPE, COL_LABEL, COL_I18N_KEY, COL_LEVEL, COL_MENU_ID, 
            COL_AUTHENTICATION_REQUIRED, COL_PARAMETERS_JSON, 
    };
    /**
     * Maps each bare column name to an aliased select expression, for example COL_PATH to
     * "menu_items.path AS path". The result column then keeps the bare name that initFromRowSet
     * compares against.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_PATH, Q_COL_PATH + " AS " + COL_PATH);
        PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " + COL_ACTION_TYPE);
        PROJECTION_MAP.put(COL_LABEL, Q_COL_LABEL + " AS " + COL_LABEL);
        PROJECTION_MAP.put(COL_I18N_KEY, Q_COL_I18N_KEY + " AS " + COL_I18N_KEY);
        PROJECTION_MAP.put(COL_LEVEL, Q_COL_LEVEL + " AS " + COL_LEVEL);
        PROJECTION_MAP.put(COL_MENU_ID, Q_COL_MENU_ID + " AS " + COL_MENU_ID);
        PROJECTION_MAP.put(COL_AUTHENTICATION_REQUIRED, Q_COL_AUTHENTICATION_REQUIRED + " AS " + COL_AUTHENTICATION_REQUIRED);
        PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
    }

    // sql statements
    @SuppressWarnings("unused")
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_PATH + " TEXT NOT NULL, "
            + COL_ACTION_TYPE + " TEXT NOT NULL, "
            + COL_LABEL + " TEXT NOT NULL, "
            + COL_I18N_KEY + " TEXT NOT NULL, "
            + COL_LEVEL + " INTEGER NOT NULL, "
            + COL_MENU_ID + " INTEGER NOT NULL, "
            + COL_AUTHENTICATION_REQUIRED + " BOOLEAN NOT NULL, "
            + COL_PARAMETERS_JSON + " TEXT NOT NULL"
            + ");";
    /**
     * Removes the table that CREATE_SQL builds, where every column is NOT NULL and _id is an
     * autoincrementing key. IF EXISTS lets this run without error when the table is absent.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Empties the table but keeps its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Fields start at Java defaults (0, null, false). They change only through setters or
     * initFromRowSet, which sets just the columns present in the row set it reads.
     */
    private long id;
    private String path;
    private String actionType;
    private String label;
    private String i18nKey;
    private int level;
    private long menuId;
    private boolean authenticationRequired;
    private String parametersJson;

    public long getId() {
        return this.id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String value) {
        this.actionType = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    public void setI18nKey(String value) {
        this.i18nKey = value;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long value) {
        this.menuId = value;
    }

    /**
     * Holds the flag read from authentication_required, which is true only when the stored integer
     * was exactly 1.
     */
    public boolean authenticationRequired() {
        return this.authenticationRequired;
    }

    public void setAuthenticationRequired(boolean value) {
        this.authenticationRequired = value;
    }

    public String getParametersJson() {
        return this.parametersJson;
    }

    public void setParametersJson(String value) {
        this.parametersJson = value;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // static query helper methods
    //
    //////////////////////////////////////////////////////////////////////////////

    public static ZMenuItem findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    public static ZMenuItem findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The lookup key is "id", not COL_ID. How it becomes a query condition is decided by the
        // inherited findByParams.
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * Ignores the row set and returns a new ZMenuItem every time. The read helpers below call it
     * through ZMenuItem to get each object they fill.
     */
    @SuppressWarnings("unused")
    public static ZMenuItem getEmptyInstance(DbRowSet rowSet) {
        return new ZMenuItem();
    }

    public static ZMenuItem findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static ZMenuItem findByParams(AppConfig appConfig, String[] projection,
                                           Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // A null row set gives null. Otherwise the rows become one object and the row set is
        // cleaned up; an empty row set also gives null.
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<ZMenuItem> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<ZMenuItem> findAllByParams(AppConfig appConfig, String[] projection,
                                                    Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // A null row set gives null rather than an empty list, while an empty row set gives an
        // empty list.
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection,
                                                Map<String, Object> params) {
        // Returns the row set unmapped and without cleanup, so releasing it is left to the caller.
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Fills a new object for every row but keeps only the last one. For rows A, B and C, the
     * result holds C; with no rows the loop never runs and null is returned.
     */
    public static ZMenuItem createFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        ZMenuItem obj = null;
        // Rewinding first means a row set that was already partly read is still read from its
        // first row.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = ZMenuItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // Pass false to keep using the row set afterwards; the one-argument overload passes true.
        if (cleanUp) rowSet.cleanup();
        return obj;
    }

    public static ZMenuItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<ZMenuItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one object per row, in row order. An empty row set yields an empty list, never null.
     */
    public static List<ZMenuItem> createAllFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        List<ZMenuItem> list = new ArrayList<ZMenuItem>();
        ZMenuItem obj;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            obj = ZMenuItem.getEmptyInstance(rowSet);
            obj.initFromRowSet(rowSet);
            list.add(obj);
            rowSet.moveToNext();
        }
        if (cleanUp) rowSet.cleanup();
        return list;
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> dbOps) throws Exception {
        // Batches and single operations both go to the helper for DB_ID together with TABLE_NAME.
        // Any exception from the helper reaches the caller.
        appConfig.getDbHelper(DB_ID).batchProcess(dbOps, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation dbOp) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(dbOp, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOp) throws Exception {
        // Unlike processOperation, no table name is passed here. The long result is returned
        // exactly as the helper gives it.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOp);
    }

    //////////////////////////////////////////////////////////////////////////////

    public void initFromRowSet(DbRowSet rowSet) {
        // Only columns present in the row set are read, so a narrower projection leaves the other
        // fields as they were. Column names not listed here are skipped, and values are fetched by
        // name, not by position.
        String[] columns = rowSet.getColumnNames();
        for (String column : columns) {
            if (column.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_PATH)) {
                path = rowSet.getString(COL_PATH);
            } else if (column.equals(COL_ACTION_TYPE)) {
                actionType = rowSet.getString(COL_ACTION_TYPE);
            } else if (column.equals(COL_LABEL)) {
                label = rowSet.getString(COL_LABEL);
            } else if (column.equals(COL_I18N_KEY)) {
                i18nKey = rowSet.getString(COL_I18N_KEY);
            } else if (column.equals(COL_LEVEL)) {
                level = rowSet.getInt(COL_LEVEL);
            } else if (column.equals(COL_MENU_ID)) {
                menuId = rowSet.getLong(COL_MENU_ID);
            } else if (column.equals(COL_AUTHENTICATION_REQUIRED)) {
                // The BOOLEAN column is read as an int: 1 gives true, and 0 or any other value
                // gives false.
                authenticationRequired = rowSet.getInt(COL_AUTHENTICATION_REQUIRED) == 1;
            } else if (column.equals(COL_PARAMETERS_JSON)) {
                parametersJson = rowSet.getString(COL_PARAMETERS_JSON);
            }
        }
    }
}
