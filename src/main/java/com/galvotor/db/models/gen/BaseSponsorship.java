/*
 * Maps rows of the sponsorships table, each a name with an integer position, to Sponsorship
 * objects. findById and the other finders hand a projection and a parameter map to the inherited
 * findByParams. The factory methods then walk the row set, creating each object with
 * getEmptyInstance and filling it with initFromRowSet. Writes go as DbOperation objects to the
 * helper for DB_ID. The column constants, PROJECTION_MAP and the SQL strings describe the same
 * three columns.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Sponsorship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSponsorship extends BaseModel {
    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "sponsorships";

    public static final String COL_ID = "_id";
	public static final String Q_COL_ID = "sponsorships._id";

    public static final String COL_NAME = "name";
	public static final String Q_COL_NAME = "sponsorships.name";

    public static final String COL_POSITION = "position";
	public static final String Q_COL_POSITION = "sponsorships.position";

    public static final String[] PROJECTION = {
            COL_ID,
            COL_NAME,
            COL_POSITION
    };

    public static final Map<String,String> PROJECTION_MAP = new HashMap<String,String>();

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
    }

    /**
     * name and position are NOT NULL, so inserts must supply both; _id comes from AUTOINCREMENT.
     */
    public static final String CREATE_SQL = "CREATE TABLE sponsorships (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, position INTEGER NOT NULL);";

    public static final String DROP_SQL =	"DROP TABLE IF EXISTS sponsorships;";

    public static final String DELETE_SQL =	"DELETE FROM sponsorships;";

    private long id;
    private String name;
    /**
     * Held as an int and read with getInt in initFromRowSet.
     */
    private int position;

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getPosition(){
        return position;
    }

    public void setPosition(int position){
        this.position = position;
    }

	/* Finder methods */

	public static Sponsorship findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    public static Sponsorship findById(AppConfig config, String[] projection, long id) {
            // Puts the id under the key "id", not "_id", and reuses findByParams, so a missing row
            // gives null there too.
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("id", id);
            return findByParams(config, projection, params);
    }

    public static Sponsorship getEmptyInstance(DbRowSet rowSet) {
        return new Sponsorship();
    }

    public static Sponsorship findByParams(AppConfig config, Map<String,Object> params) {
	    return findByParams(config, PROJECTION, params);
    }

	public static Sponsorship findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Null for a missing row set or for zero rows; with several rows, the Sponsorship from the
        // last one is returned.
        return rowSet == null ? null : createFromRowSet(rowSet);
	}

    public static List<Sponsorship> findAllByParams(AppConfig config, Map<String,Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    public static List<Sponsorship> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Null only when no row set comes back; zero rows give an empty list.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        // Raw row set with no cleanup call; the caller is responsible for cleanup.
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /* Factory methods */

    public static Sponsorship createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        Sponsorship target = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            target = Sponsorship.getEmptyInstance(rowSet);
            target.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // The one-argument createFromRowSet always passes true, so pass false to skip this cleanup
        // call.
        if (cleanup) {
            rowSet.cleanup();
        }

        return target;
    }

    public static Sponsorship createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

    public static List<Sponsorship> createAllFromRowSet(DbRowSet rowSet){
		return createAllFromRowSet(rowSet, true);
	}

    public static List<Sponsorship> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Sponsorship> resultList = new ArrayList<Sponsorship>();
        // Calling moveToFirst before the loop means every row is read, even if the row set's
        // position was moved earlier.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            Sponsorship target = Sponsorship.getEmptyInstance(rowSet);
            target.initFromRowSet(rowSet);
            resultList.add(target);
            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return resultList;
    }

	/* Batch processing */

	public static void batchProcess(AppConfig config, List<DbOperation> operations) throws Exception {
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(AppConfig config, DbOperation operation) throws Exception {
        config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}


	/**
	 * Passes only the operation, not TABLE_NAME, and returns the helper's long result.
	 */
	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(operation);
    }

	/* Called by factory methods to setup this instance based on provided rowSet */

    public void initFromRowSet(DbRowSet rowSet) {
        // Sets only the fields whose column is present; with a row set holding just _id and name,
        // position stays 0 on a new instance.
        for (String column : rowSet.getColumnNames()) {
            if (column.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_NAME)) {
                this.name = rowSet.getString(COL_NAME);
            } else if (column.equals(COL_POSITION)) {
                this.position = rowSet.getInt(COL_POSITION);
            }
        }
    }

}
