/*
 * Describes collateral_owners, a view over the collateral table that yields one row per distinct
 * pair of owner id and owner type id, renamed z_id and z_type_id. Static finders default to
 * PROJECTION and query through the inherited five-argument findByParams with DB_ID and TABLE_NAME.
 * They convert the row set into CollateralOwner objects via initFromRowSet. There is no _id column
 * and no findById, so lookups go through a params map.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.CollateralOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCollateralOwner extends BaseModel {

    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "collateral_owners";

    /* Columns */
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    /* Qualified/Aliased Columns */
    public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID;
    /**
     * Qualified as "collateral_owners.z_type_id" for PROJECTION_MAP.
     */
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID;

    /* Queries */
    public static final String CREATE_SQL = "CREATE VIEW " + TABLE_NAME + " AS " +
            "SELECT DISTINCT " + "collateral.owner_id" + " AS " + COL_Z_ID + ", " +
            "collateral.owner_type_id" + " AS " + COL_Z_TYPE_ID + " " +
            "FROM " + "collateral" + " " +
            "GROUP BY " + "collateral.owner_id" + ", " + "collateral.owner_type_id" + ";";

    /**
     * CREATE_SQL above defines a view, not a table: DISTINCT and GROUP BY both collapse repeated
     * pairs, so collateral rows (5, 2), (5, 2), (7, 1) give two view rows; it is dropped as a
     * view, and there is no DELETE_SQL.
     */
    public static final String DROP_SQL = "DROP VIEW IF EXISTS " + TABLE_NAME + ";";

    /**
     * Default for finders called without a projection.
     */
    public static final String[] PROJECTION = {COL_Z_ID, COL_Z_TYPE_ID};

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        // Aliased as "collateral_owners.z_id AS z_id" so initFromRowSet matches the bare name.
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }

    /* Attributes */
    private long zId;
    /**
     * owner_type_id surfaces here as an int, read with getInt.
     */
    private int zTypeId;


    /* Getters/Setters */
    public long getZId() {
        return zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }

    public int getZTypeId() {
        return zTypeId;
    }

    public void setZTypeId(int zTypeId) {
        this.zTypeId = zTypeId;
    }

    /* Utility Methods */
    public static CollateralOwner getEmptyInstance(DbRowSet rowSet) {
        // The row set is not read; each row starts from a default instance.
        return new CollateralOwner();
    }

    public static CollateralOwner findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static CollateralOwner findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // Returns null when the finder does.
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<CollateralOwner> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<CollateralOwner> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    	return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    public static CollateralOwner createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static CollateralOwner createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        CollateralOwner model = null;

        rowSet.moveToFirst();
        // The last row wins: with two matching pairs only the second becomes the result, and no
        // rows gives null.
        while (!rowSet.isAfterLast()) {
            model = CollateralOwner.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (cleanup) {
        	rowSet.cleanup();
        }

        return model;
    }

    public static List<CollateralOwner> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<CollateralOwner> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<CollateralOwner> models = new ArrayList<CollateralOwner>();

        rowSet.moveToFirst();
        // One model per distinct pair, in row order.
        while (!rowSet.isAfterLast()) {
            CollateralOwner model = CollateralOwner.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            models.add(model);
            rowSet.moveToNext();
        }

        if (cleanup) {
        	rowSet.cleanup();
        }

        return models;
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> dbOperations) throws Exception {
    	// Forwards to the helper with the view name as the table name.
    	appConfig.getDbHelper(DB_ID).batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        // Returns the helper's long; no table name is passed.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOperation);
    }

    public void initFromRowSet(DbRowSet rowSet) {
        // Only z_id and z_type_id are read; other columns are ignored, and missing ones leave
        // their fields unchanged.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_Z_ID)) {
                zId = rowSet.getLong(COL_Z_ID);
            } else if (colName.equals(COL_Z_TYPE_ID)) {
                zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
            }
        }
    }

}
