/*
 * Maps the booths table of the conference database onto Booth objects: constants give its SQL
 * name, columns, schema and projections, and static finders run a query and turn the returned
 * DbRowSet into models. Each finder overload without a projection falls back to PROJECTION, and
 * findById wraps the id in a params map, so every read funnels into the inherited five-argument
 * findByParams with DB_ID and TABLE_NAME. createFromRowSet and createAllFromRowSet walk the row
 * set from its first row and fill each new instance through initFromRowSet. By default they call
 * cleanup on the row set afterwards. Writes are forwarded to the helper that AppConfig returns for
 * DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Booth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseBooth extends BaseModel {

    /**
     * Key passed to AppConfig.getDbHelper for every write and to the shared finder for every read;
     * all three models here use this same value.
     */
    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "booths";

    /* Columns */
    public static final String COL_ID = "_id";
    public static final String COL_FEATURE_ID = "feature_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_BOOTH_NAME = "booth_name";
    public static final String COL_BUILDING_NAME = "building_name";
    /**
     * Not a column of booths: its PROJECTION_MAP entry reads map_id from the features table, and
     * PROJECTION leaves it out, so mapId stays 0 unless the row set carries a map_id column.
     */
    public static final String A_COL_MAP_ID = "map_id";

    /* Qualified/Aliased Columns */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    /**
     * Table-qualified names, e.g. Q_COL_FEATURE_ID is "booths.feature_id", used to build the
     * PROJECTION_MAP entries.
     */
    public static final String Q_COL_FEATURE_ID = TABLE_NAME + "." + COL_FEATURE_ID;
    public static final String Q_COL_EXHIBITOR_ID = TABLE_NAME + "." + COL_EXHIBITOR_ID;
    public static final String Q_COL_BOOTH_NAME = TABLE_NAME + "." + COL_BOOTH_NAME;
    public static final String Q_COL_BUILDING_NAME = TABLE_NAME + "." + COL_BUILDING_NAME;

    /* Queries */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_FEATURE_ID + " INTEGER NOT NULL, " +
            COL_EXHIBITOR_ID + " INTEGER NOT NULL, " +
            COL_BOOTH_NAME + " TEXT NOT NULL, " +
            COL_BUILDING_NAME + " TEXT);";

    /**
     * CREATE_SQL above makes _id the auto-incremented key and leaves building_name as the only
     * nullable column; IF EXISTS lets this drop succeed when the table is absent.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * Empties the table but keeps its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Default column list for every finder overload that takes no projection: the five table
     * columns in schema order.
     */
    public static final String[] PROJECTION = {COL_ID, COL_FEATURE_ID, COL_EXHIBITOR_ID, COL_BOOTH_NAME, COL_BUILDING_NAME};

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        // Each entry maps an output name to a qualified expression aliased back to that name, e.g.
        // COL_FEATURE_ID maps to "booths.feature_id AS feature_id", so the bare name that
        // initFromRowSet matches on survives qualification.
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FEATURE_ID, Q_COL_FEATURE_ID + " AS " + COL_FEATURE_ID);
        PROJECTION_MAP.put(COL_EXHIBITOR_ID, Q_COL_EXHIBITOR_ID + " AS " + COL_EXHIBITOR_ID);
        PROJECTION_MAP.put(COL_BOOTH_NAME, Q_COL_BOOTH_NAME + " AS " + COL_BOOTH_NAME);
        PROJECTION_MAP.put(COL_BUILDING_NAME, Q_COL_BUILDING_NAME + " AS " + COL_BUILDING_NAME);
        PROJECTION_MAP.put(A_COL_MAP_ID, "features.map_id" + " AS " + A_COL_MAP_ID);
    }

    /* Attributes */
    private long id;
    private long featureId;
    private long exhibitorId;
    private String boothName;
    private String buildingName;

    /**** Aliases ****/
    private long mapId;

    /* Getters/Setters */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

	public long getFeatureId() {
		return featureId;
	}

	public void setFeatureId(long featureId) {
		this.featureId = featureId;
	}

	public long getExhibitorId() {
		return exhibitorId;
	}

	public void setExhibitorId(long exhibitorId) {
		this.exhibitorId = exhibitorId;
	}

	public String getBoothName() {
		return boothName;
	}

	public void setBoothName(String boothName) {
		this.boothName = boothName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	/**** Aliases ****/
	public long getMapId() {
		return mapId;
	}

	public void setMapId(long mapId) {
		this.mapId = mapId;
	}

	/* Utility Methods */
    public static Booth findById(AppConfig appConfig, long id) {
        // Uses the full PROJECTION; see the overload below.
        return findById(appConfig, PROJECTION, id);
    }

    public static Booth findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is "id", not COL_ID; the shared finder receives the map as built.
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * The row set is not read; every row gets a fresh Booth with default fields.
     */
    public static Booth getEmptyInstance(DbRowSet rowSet) {
        return new Booth();
    }

    public static Booth findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static Booth findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // A null row set from the finder gives null rather than an empty model.
        return (rowSet == null) ? null : createFromRowSet(rowSet);
    }

    public static List<Booth> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<Booth> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // Null from the finder gives null, not an empty list, so callers must check for both.
        return (rowSet == null) ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    	// Returns the raw row set; no cleanup happens here, so releasing it is left to the caller.
    	return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    public static Booth createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static Booth createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        // Stays null when the row set has no rows.
        Booth model = null;

        rowSet.moveToFirst();
        // Each pass replaces model, so with three rows the result is built from the third row and
        // the first two are discarded.
        while (!rowSet.isAfterLast()) {
            model = Booth.getEmptyInstance(rowSet);
            model.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // The one-argument overload passes true; passing false leaves the row set to the caller
        // after reading.
        if (cleanup) {
        	rowSet.cleanup();
        }

        return model;
    }

    public static List<Booth> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<Booth> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Booth> models = new ArrayList<Booth>();

        // Resets to the first row, so a row set already advanced by the caller is read from the
        // start; an empty row set gives an empty list.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            Booth model = Booth.getEmptyInstance(rowSet);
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
    	// Writes go through the helper for DB_ID with TABLE_NAME attached.
    	appConfig.getDbHelper(DB_ID).batchProcess(dbOperations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(dbOperation, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        // Returns whatever long the helper gives back; unlike the two methods above, no table name
        // is passed here.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOperation);
    }

    public void initFromRowSet(DbRowSet rowSet) {
        // Only columns present in the row set are copied; with a narrower projection the other
        // fields keep their current values, 0 or null on a fresh instance, and unknown column
        // names are ignored.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_FEATURE_ID)) {
                featureId = rowSet.getLong(COL_FEATURE_ID);
            } else if (colName.equals(COL_EXHIBITOR_ID)) {
                exhibitorId = rowSet.getLong(COL_EXHIBITOR_ID);
            } else if (colName.equals(COL_BOOTH_NAME)) {
                boothName = rowSet.getString(COL_BOOTH_NAME);
            } else if (colName.equals(COL_BUILDING_NAME)) {
                buildingName = rowSet.getString(COL_BUILDING_NAME);
            } else if (colName.equals(A_COL_MAP_ID)) {
            	mapId = rowSet.getLong(A_COL_MAP_ID);
            }
        }
    }

}
