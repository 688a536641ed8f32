/*
 * Maps rows of the web_links table in the conference database to WebLink objects, each holding a
 * link and a network for a row identified by z_id and z_type_id. Lookups by id or by a parameter
 * map go through the inherited BaseModel finder. The resulting DbRowSet is turned into one object
 * (the last row) or a list (every row), and by default it is cleaned up afterwards. Writes are
 * handed to the helper that AppConfig returns for DB_ID. CREATE_SQL gives each row an
 * autoincrementing _id and allows at most one row per combination of z_id, z_type_id and network.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.WebLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebLink extends BaseModel {
	public static final String DB_ID = "conference";
			
	// Column names
	public static final String COL_ID = "_id";
	public static final String COL_Z_ID = "z_id";
	public static final String COL_Z_TYPE_ID = "z_type_id";
	public static final String COL_NETWORK = "network";
	public static final String COL_LINK = "link";
	
	// Qualified column names
	public static final String Q_COL_ID = "web_links._id";
	public static final String Q_COL_Z_ID = "web_links.z_id";
	public static final String Q_COL_Z_TYPE_ID = "web_links.z_type_id";
	public static final String Q_COL_NETWORK = "web_links.network";
	public static final String Q_COL_LINK = "web_links.link";
	
	// Table name
	public static final String TABLE_NAME = "web_links";
	
	// Projection and projection map
	public static final String[] PROJECTION = new String[] { COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_NETWORK, COL_LINK, };
    /**
     * Filled once by the static block below; each entry turns a bare name such as network into
     * web_links.network AS network, so a query that joins other tables still returns the bare
     * names that initFromRowSet expects.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    // Statics
    static {
    	PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
		PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
		PROJECTION_MAP.put(COL_NETWORK, Q_COL_NETWORK + " AS " + COL_NETWORK);
		PROJECTION_MAP.put(COL_LINK, Q_COL_LINK + " AS " + COL_LINK);
	}
    
    // Instance vars
	private long id;
	private long zId;
	/**
	 * Held as an int and read with getInt, while z_id and _id are longs read with getLong, so
	 * z_type_id values outside the int range would not fit here.
	 */
	private int zTypeId;
	private String network;
	private String link;
	
	// Create table SQL
	public static final String CREATE_SQL = 
		"CREATE TABLE " + TABLE_NAME + 
		" (" + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"z_id INTEGER NOT NULL, " + 
			"z_type_id INTEGER NOT NULL, " + 
			"network TEXT NOT NULL, " + 
			"link TEXT NOT NULL, " +
			"UNIQUE(" + COL_Z_ID + ", " + COL_Z_TYPE_ID + ", " + COL_NETWORK + ")" +
		");";
	
	// Drop table SQL
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * Deletes every row while keeping the table, its UNIQUE constraint and its AUTOINCREMENT
	 * definition.
	 */
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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
	
	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	/**
	 * Uses the full PROJECTION, so every field of the returned WebLink is filled when the row
	 * exists.
	 */
	public static WebLink findById(AppConfig config, long id) {
		return findById(config, PROJECTION, id);
	}
	
	public static WebLink findById(AppConfig config, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
        // Builds a one-entry map under the key id and reuses findByParams, so the single-result
        // rules apply: null when nothing matches or the row set is null.
        params.put("id", id);
        return findByParams(config, projection, params);
	}
	
	/**
	 * Does not read the row set; the argument only gives every create method the same call shape.
	 */
	public static WebLink getEmptyInstance(DbRowSet rs) {
		return new WebLink();
	}
	
	public static WebLink findByParams(AppConfig config, Map<String, Object> params) {
		return BaseWebLink.findByParams(config, BaseWebLink.PROJECTION, params);
	}
	
	public static WebLink findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Explicitly calls this class's createFromRowSet with the default cleanup, so the row set
        // is released before the object is returned.
        return (rs == null) ? null : BaseWebLink.createFromRowSet(rs);
	}
	
	public static List<WebLink> findAllByParams(AppConfig config, Map<String, Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	public static List<WebLink> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // The list is null only if the finder returned no row set at all; zero matching rows still
        // produce an empty list.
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
        // Returns the raw row set with no cleanup, so the caller can walk it directly and must
        // release it.
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	public static WebLink createFromRowSet(DbRowSet rs) {
		return createFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a WebLink object from the last record in rs, populating it with
	 * all of the values of the requested projection.
	 * @param rs
	 * @return a WebLink instance
	 */
	public static WebLink createFromRowSet(DbRowSet rs, boolean cleanUp) {
		WebLink w = null;
        // Each iteration builds a new WebLink and drops the previous one; for two matches, e.g.
        // links for two networks, only the second row is returned.
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            w = WebLink.getEmptyInstance(rs);
            w.initFromRowSet(rs);
        }
        
        // With cleanUp false the row set stays usable, e.g. to pass it afterwards to
        // createAllFromRowSet, whose loop starts again from moveToFirst.
        if (cleanUp) rs.cleanup();
        return w;
	}
	
	public static List<WebLink> createAllFromRowSet(DbRowSet rs) {
		return createAllFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a list of WebLink objects from rows in rs
	 * @param rs
	 * @return a List of WebLink instances
	 */
	public static List<WebLink> createAllFromRowSet(DbRowSet rs, boolean cleanup) {
		// Starts empty so that a row set with no rows returns an empty list rather than null.
		List<WebLink> webLinks = new ArrayList<WebLink>();
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            WebLink w = WebLink.getEmptyInstance(rs);
            w.initFromRowSet(rs);
            webLinks.add(w);            
        }
        
        if (cleanup) rs.cleanup();
        return webLinks;
	}
	
	public static void batchProcess(AppConfig config, List<DbOperation> operations)
		throws Exception
	{
		// All operations are passed in one call together with TABLE_NAME; any exception the helper
		// throws propagates to the caller.
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}
	
	public static void processOperation(AppConfig config, DbOperation operation)
		throws Exception
	{
		// Same routing as batchProcess, for a single operation.
		config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}
	
	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
		// Returns the long result from the helper and, unlike the two methods above, passes no
		// table name.
		return config.getDbHelper(DB_ID).processInsertOperation(operation);
	}
	
    /**
     * Populates the current object with values taken from the passed-in cursor.
     * All column aliases are taken into account. The passed-in cursor is assumed
     * to be at a valid position.
     * @param rs
     */
    public void initFromRowSet(DbRowSet rs) {
      for (String col : rs.getColumnNames()) {
       	// Matching is by exact bare column name, so a column that comes back under any other name
       	// is ignored and its field keeps its previous value; with PROJECTION, all five fields are
       	// set.
       	if (col.equals(COL_ID)) id = rs.getLong(COL_ID);
       	else if (col.equals(COL_Z_ID)) zId = rs.getLong(COL_Z_ID);
       	else if (col.equals(COL_Z_TYPE_ID)) zTypeId = rs.getInt(COL_Z_TYPE_ID);
       	else if (col.equals(COL_NETWORK)) network = rs.getString(COL_NETWORK);
       	else if (col.equals(COL_LINK)) link = rs.getString(COL_LINK);
      }
    }
}
