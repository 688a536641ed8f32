/*
 * Maps rows of the features table in the conference database onto plain objects, with the table's
 * DDL and column names. PROJECTION and PROJECTION_MAP cover its four columns, each qualified with
 * the table name and aliased back to its bare name. The finders pass DB_ID, TABLE_NAME, a
 * projection and parameters to BaseModel and build Feature objects from the row set through
 * getEmptyInstance and initFromRowSet; writes go to the database helper for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFeature extends BaseModel {
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "features";
    private long id;
    private String name;
    private long dataSourceId;
    private long mapId;
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_DATA_SOURCE_ID = "data_source_id";
    public static final String COL_MAP_ID = "map_id";

    public static final String Q_COL_ID = "features._id";
    public static final String Q_COL_NAME = "features.name";
    public static final String Q_COL_DATA_SOURCE_ID = "features.data_source_id";
    public static final String Q_COL_MAP_ID = "features.map_id";

    /**
     * All columns but _id may be NULL; the id fields are read with getLong.
     */
    public static final String CREATE_SQL = "CREATE TABLE features (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data_source_id INTEGER, map_id INTEGER);";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS features;";
    public static final String DELETE_SQL = "DELETE FROM features;";

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION;

    static {
        PROJECTION = new String[] { COL_ID,
                                    COL_NAME,
                                    COL_DATA_SOURCE_ID,
                                    COL_MAP_ID };
        // Qualifying each column with "features." keeps it unambiguous when features is joined
        // with another table that has an _id or name column, while the alias keeps the bare name
        // as the result column.
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_DATA_SOURCE_ID, Q_COL_DATA_SOURCE_ID + " AS " + COL_DATA_SOURCE_ID);
        PROJECTION_MAP.put(COL_MAP_ID, Q_COL_MAP_ID + " AS " + COL_MAP_ID);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(long dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public static Feature findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    /**
     * The id goes under the key "id" in a new parameter map and the call is deferred to
     * findByParams.
     */
    public static Feature findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * Ignores the row set and always returns a new Feature.
     */
    public static Feature getEmptyInstance(DbRowSet rowSet) {
        return new Feature();
    }

    public static Feature findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null when BaseModel returns no row set; otherwise createFromRowSet reads it and
     * cleans it up.
     */
    public static Feature findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<Feature> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null only when no row set comes back; no rows gives an empty list.
     */
    public static List<Feature> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    /**
     * The row set is returned without cleanup, so the caller must release it.
     */
    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Each row overwrites model, so the result is the Feature built from the last row, or null if
     * there are none.
     */
    public static Feature createFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        rowSet.moveToFirst();
        Feature model = null;

        while (!rowSet.isAfterLast()) {
            // Called through Feature, so a static getEmptyInstance declared there hides this one.
            model = Feature.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (cleanUp)
            rowSet.cleanup();

        return model;
    }

    public static Feature createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Feature> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Keeps one Feature per row, in row-set order, and cleans up unless cleanUp is false.
     */
    public static List<Feature> createAllFromRowSet(DbRowSet rowSet, boolean cleanUp) {
        rowSet.moveToFirst();
        Feature model;
        List<Feature> models = new ArrayList<Feature>();

        while (!rowSet.isAfterLast()) {
            model = Feature.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            models.add(model);
            rowSet.moveToNext();
        }

        if (cleanUp)
            rowSet.cleanup();

        return models;
    }

    /**
     * Sends every operation to the DB_ID helper against the features table.
     */
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    /**
     * No table name is passed here, unlike processOperation; the long comes from the helper.
     */
    public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Only columns present in the row set are assigned; fields for absent columns keep their
     * current values, and unknown columns are skipped.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String cn : rowSet.getColumnNames()) {
            if (cn.equals(COL_ID))
                this.id = rowSet.getLong(COL_ID);
            else if (cn.equals(COL_NAME))
                this.name = rowSet.getString(COL_NAME);
            else if (cn.equals(COL_DATA_SOURCE_ID))
                this.dataSourceId = rowSet.getLong(COL_DATA_SOURCE_ID);
            else if (cn.equals(COL_MAP_ID))
                this.mapId = rowSet.getLong(COL_MAP_ID);
        }
    }
}
