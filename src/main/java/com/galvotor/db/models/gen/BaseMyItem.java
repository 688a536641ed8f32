/*
 * Holds the schema and row mapping for the my_items table of the "conference" database, a table of
 * z_id and z_type_id pairs. Static lookups pass DB_ID and TABLE_NAME to the inherited
 * findByParams. They convert the returned DbRowSet into MyItem objects via createFromRowSet or
 * createAllFromRowSet, where getEmptyInstance makes each object and initFromRowSet fills it.
 * Writes go to the helper that config returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.MyItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMyItem extends BaseModel {
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "my_items";

    public static final String Q_COL_Z_ID = TABLE_NAME + ".z_id";
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + ".z_type_id";

    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    /**
     * No primary key is declared. The UNIQUE constraint makes the database reject a second row
     * with the same pair, while the same z_id with another z_type_id is allowed.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
        " (" + COL_Z_ID + " INTEGER NOT NULL" +
        ", " + COL_Z_TYPE_ID + " INTEGER NOT NULL" +
        ", UNIQUE(" + COL_Z_ID + ", " + COL_Z_TYPE_ID + ")" +
        ");";
    
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    
    /**
     * Lists both stored columns, so lookups with the default projection fill every field.
     */
    public static final String[] PROJECTION = new String[] {
        COL_Z_ID, COL_Z_TYPE_ID
    };

    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }
    private long zId;
    /**
     * zTypeId is held as int and read with getInt, unlike the long used for z_type_id in
     * message_to_items.
     */
    private int zTypeId;
    
    public long getZId() {
        return this.zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }

    public int getZTypeId() {
        return this.zTypeId;
    }

    public void setZTypeId(int zTypeId) {
        this.zTypeId = zTypeId;
    }

    /**
     * Ignores the row set and always returns a new MyItem.
     */
    public static MyItem getEmptyInstance(DbRowSet rowSet) {
        return new MyItem();
    }

    public static MyItem findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null for a missing row set and for one with no rows. Any row set that does exist is
     * released before returning.
     */
    public static MyItem findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        } else {
            return createFromRowSet(rowSet);
        }
    }

    public static List<MyItem> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * An empty row set gives an empty list; only a null row set gives null.
     */
    public static List<MyItem> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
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
     * The caller receives the row set unreleased and is responsible for cleaning it up.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Each row overwrites modelObj, so the result is the object for the last row, or null when
     * there are no rows.
     */
    public static MyItem createFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        MyItem modelObj = null;

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            modelObj = MyItem.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObj;
    }

    public static MyItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<MyItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Row order is kept. With releaseRowSet false, the row set stays open and its cursor ends
     * after the last row.
     */
    public static List<MyItem> createAllFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        List<MyItem> modelObjs = new ArrayList<MyItem>();

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            MyItem modelObj = MyItem.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
            modelObjs.add(modelObj);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObjs;
    }

    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception {
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * This is the only write method that omits TABLE_NAME when calling the helper; it returns the
     * helper's long result.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * A column missing from the row set leaves its field as it was, and other column names are
     * skipped.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
              if (colName.equals(COL_Z_ID)) { zId = rowSet.getLong(COL_Z_ID); }
              else 
              if (colName.equals(COL_Z_TYPE_ID)) { zTypeId = rowSet.getInt(COL_Z_TYPE_ID); }
        }
    }

}
