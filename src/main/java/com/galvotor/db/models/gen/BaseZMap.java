/*
 * Maps rows of the maps table in the conference database to ZMap objects carrying a name, an
 * optional facet, an optional JSON text and an updated_on text value. Reads go from findById or
 * findByParams through the inherited BaseModel finder to a DbRowSet. That row set is converted
 * into the last matching object or a list of all of them, and by default it is cleaned up. Writes
 * are passed on unchanged to the helper that AppConfig returns for DB_ID. The SQL constants create
 * the table with an autoincrementing _id, remove it, or empty it.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseZMap extends BaseModel {
	public static final String DB_ID = "conference";
			
	// Column names
	public static final String COL_ID = "_id";
	public static final String COL_NAME = "name";
	public static final String COL_FACET = "facet";
	public static final String COL_JSON = "json";
	public static final String COL_UPDATED_ON = "updated_on";
	
	// Qualified column names
	public static final String Q_COL_ID = "maps._id";
	public static final String Q_COL_NAME = "maps.name";
	public static final String Q_COL_FACET = "maps.facet";
	public static final String Q_COL_JSON = "maps.json";
	public static final String Q_COL_UPDATED_ON = "maps.updated_on";
	
	// Table name
	public static final String TABLE_NAME = "maps";
	
	// Projection and projection map
	public static final String[] PROJECTION = new String[] { COL_ID, COL_NAME, COL_FACET, COL_JSON, COL_UPDATED_ON, };
    /**
     * Each entry in the static block maps a bare column name to maps.<name> AS <name>, e.g. json
     * to maps.json AS json, keeping result column names equal to the COL_ constants checked in
     * initFromRowSet.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    // Statics
    static {
    	PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
		PROJECTION_MAP.put(COL_FACET, Q_COL_FACET + " AS " + COL_FACET);
		PROJECTION_MAP.put(COL_JSON, Q_COL_JSON + " AS " + COL_JSON);
		PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
	}
    
    // Instance vars
	private long id;
	private String name;
	/**
	 * CREATE_SQL lets facet and json be NULL, so after loading, this field and json may be null
	 * even for rows that exist.
	 */
	private String facet;
	private String json;
	/**
	 * Stored as TEXT NOT NULL and held here as a String; no date parsing or formatting happens in
	 * this class.
	 */
	private String updatedOn;
	
	// Create table SQL
	public static final String CREATE_SQL = 
		"CREATE TABLE " + TABLE_NAME + 
		" (" + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"name TEXT NOT NULL, " + 
			"facet TEXT, " + 
			"json TEXT, " + 
			"updated_on TEXT NOT NULL" +
		");";
	
	// Drop table SQL
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * Removes all rows but leaves the maps table defined, in contrast to DROP_SQL.
	 */
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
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

	public String getFacet() {
		return facet;
	}

	public void setFacet(String facet) {
		this.facet = facet;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
	
	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}
	
	public static ZMap findById(AppConfig config, long id) {
		return findById(config, PROJECTION, id);
	}
	
	/**
	 * Wraps the id in a new map under the key id and delegates, so the result is the last matching
	 * row's object or null.
	 */
	public static ZMap findById(AppConfig config, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(config, projection, params);
	}
	
	/**
	 * Returns a blank ZMap regardless of the row set; fields start at 0 and null until
	 * initFromRowSet assigns them.
	 */
	public static ZMap getEmptyInstance(DbRowSet rs) {
		return new ZMap();
	}
	
	public static ZMap findByParams(AppConfig config, Map<String, Object> params) {
		return BaseZMap.findByParams(config, BaseZMap.PROJECTION, params);
	}
	
	public static ZMap findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // When the finder returns null, no ZMap is built and no cleanup is called; otherwise the
        // row set is cleaned up by the default createFromRowSet.
        return (rs == null) ? null : BaseZMap.createFromRowSet(rs);
	}
	
	public static List<ZMap> findAllByParams(AppConfig config, Map<String, Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	public static List<ZMap> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Distinguishes a missing row set (null) from a query with no matches (empty list).
        return (rs == null) ? null : createAllFromRowSet(rs);
	}
	
	public static DbRowSet findRowSetByParams(AppConfig config,
		Map<String, Object> params)
	{
        return findRowSetByParams(config, PROJECTION, params);
	}
	
	public static DbRowSet findRowSetByParams(AppConfig config,
		String[] projection, Map<String, Object> params)
	{
        // No conversion and no cleanup: the caller receives the open row set and is responsible
        // for calling cleanup on it.
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	public static ZMap createFromRowSet(DbRowSet rs) {
		return createFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a ZMap object from the last record in rs, populating it with
	 * all of the values of the requested projection.
	 * @param rs
	 * @return a ZMap instance
	 */
	public static ZMap createFromRowSet(DbRowSet rs, boolean cleanUp) {
		ZMap z = null;
        // The loop visits every row but keeps only the last ZMap built, so the query params must
        // narrow the result to one row for the choice to be meaningful.
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            z = ZMap.getEmptyInstance(rs);
            z.initFromRowSet(rs);
        }
        
        // Called only when cleanUp is true, and only after all rows have been read.
        if (cleanUp) rs.cleanup();
        return z;
	}
	
	public static List<ZMap> createAllFromRowSet(DbRowSet rs) {
		return createAllFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a list of ZMap objects from rows in rs
	 * @param rs
	 * @return a List of ZMap instances
	 */
	public static List<ZMap> createAllFromRowSet(DbRowSet rs, boolean cleanup) {
		List<ZMap> zMaps = new ArrayList<ZMap>();
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            ZMap z = ZMap.getEmptyInstance(rs);
            z.initFromRowSet(rs);
            // Appended in row-set order, so the list follows whatever ordering the query produced.
            zMaps.add(z);            
        }
        
        if (cleanup) rs.cleanup();
        return zMaps;
	}
	
	public static void batchProcess(AppConfig config, List<DbOperation> operations)
		throws Exception
	{
		// The helper receives the full operation list and TABLE_NAME together; a failure is thrown
		// as an Exception to the caller.
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}
	
	public static void processOperation(AppConfig config, DbOperation operation)
		throws Exception
	{
		config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}
	
	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
		// Delegates to the helper without TABLE_NAME and returns its long result unchanged.
		return config.getDbHelper(DB_ID).processInsertOperation(operation);
	}
	
    /**
     * Populates the current object with values taken from the passed-in cursor.
     * All column aliases are taken into account. The passed-in cursor is assumed
     * to be at a valid position.
     * @param rs
     */
    public void initFromRowSet(DbRowSet rs) {
      // Walks the returned column names rather than PROJECTION, so a projection such as name and
      // json fills only those two fields and leaves id, facet and updatedOn untouched.
      for (String col : rs.getColumnNames()) {
       	if (col.equals(COL_ID)) id = rs.getLong(COL_ID);
       	else if (col.equals(COL_NAME)) name = rs.getString(COL_NAME);
       	else if (col.equals(COL_FACET)) facet = rs.getString(COL_FACET);
       	else if (col.equals(COL_JSON)) json = rs.getString(COL_JSON);
       	else if (col.equals(COL_UPDATED_ON)) updatedOn = rs.getString(COL_UPDATED_ON);
      }
    }
}
