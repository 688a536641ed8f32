/*
 * Maps the check_ins table of the conference database, which holds a location id and a location
 * type id per row, onto CheckIn objects. Constants give the schema and projections. Static finders
 * default to PROJECTION, funnel into the inherited five-argument findByParams with DB_ID and
 * TABLE_NAME, and turn the row set into one model or a list through initFromRowSet. Writes are
 * forwarded to the database helper that AppConfig returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.CheckIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCheckIn extends BaseModel {

    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "check_ins";

    /* Columns */
    public static final String COL_ID = "_id";
    public static final String COL_LOCATION_ID = "location_id";
    public static final String COL_LOCATION_TYPE_ID = "location_type_id";

    /* Qualified/Aliased Columns */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    /**
     * Qualified forms, e.g. "check_ins.location_id", feed PROJECTION_MAP.
     */
    public static final String Q_COL_LOCATION_ID = TABLE_NAME + "." + COL_LOCATION_ID;
    public static final String Q_COL_LOCATION_TYPE_ID = TABLE_NAME + "." + COL_LOCATION_TYPE_ID;

    /* Queries */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_LOCATION_ID + " INTEGER NOT NULL, " +
            COL_LOCATION_TYPE_ID + " INTEGER NOT NULL);";

    /**
     * CREATE_SQL above makes all three columns required, with _id auto-incremented; IF EXISTS
     * keeps this drop from failing on a missing table.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Removes all rows but keeps the table.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Used whenever a finder is called without a projection.
     */
    public static final String[] PROJECTION = {COL_ID, COL_LOCATION_ID, COL_LOCATION_TYPE_ID};

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        // Aliases each qualified column back to its bare name, e.g. "check_ins.location_id AS
        // location_id", so initFromRowSet can match it.
        PROJECTION_MAP.put(COL_LOCATION_ID, Q_COL_LOCATION_ID + " AS " + COL_LOCATION_ID);
        PROJECTION_MAP.put(COL_LOCATION_TYPE_ID, Q_COL_LOCATION_TYPE_ID + " AS " + COL_LOCATION_TYPE_ID);
    }

    /* Attributes */
    private long id;
    private long locationId;
    /**
     * Held as int, unlike the two long ids, and read with getInt.
     */
    private int locationTypeId;


    /* Getters/Setters */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId  = locationId;
	}

	public int getLocationTypeId() {
		return locationTypeId;
	}

	public void setLocationTypeId(int locationTypeId) {
		this.locationTypeId = locationTypeId;
	}

	/* Utility Methods */
    public static CheckIn findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    public static CheckIn findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is "id" rather than COL_ID; the shared finder receives the map as built.
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * Ignores the row set and returns a default CheckIn whose ids are all zero.
     */
    public static CheckIn getEmptyInstance(DbRowSet rowSet) {
        return new CheckIn();
    }

    public static CheckIn findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static CheckIn findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // Null from the finder is passed on as null.
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<CheckIn> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<CheckIn> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // A null row set yields null here, not an empty list.
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    	// Raw row set, not cleaned up here.
    	return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    public static CheckIn createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static CheckIn createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        CheckIn model = null;

        rowSet.moveToFirst();
        // Every row overwrites model, so the last row wins and no rows leaves it null; e.g. rows
        // with _id 4 and 9 give a CheckIn with id 9.
        while (!rowSet.isAfterLast()) {
            model = CheckIn.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (cleanup) {
        	rowSet.cleanup();
        }

        return model;
    }

    public static List<CheckIn> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<CheckIn> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<CheckIn> models = new ArrayList<CheckIn>();

        rowSet.moveToFirst();
        // One model per row, in row order; zero rows give an empty list.
        while (!rowSet.isAfterLast()) {
            CheckIn model = CheckIn.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            models.add(model);
            rowSet.moveToNext();
        }

        // The one-argument overload passes true, so it always runs this cleanup.
        if (cleanup) {
        	rowSet.cleanup();
        }

        return models;
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> dbOperations) throws Exception {
    	appConfig.getDbHelper(DB_ID).batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        // Returns the helper's long result; no table name is passed.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOperation);
    }

    public void initFromRowSet(DbRowSet rowSet) {
        // Fields are set only for columns present, so locationTypeId stays 0 on a fresh instance
        // if the projection omits it.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_LOCATION_ID)) {
                locationId = rowSet.getLong(COL_LOCATION_ID);
            } else if (colName.equals(COL_LOCATION_TYPE_ID)) {
                locationTypeId = rowSet.getInt(COL_LOCATION_TYPE_ID);
            }
        }
    }

}
