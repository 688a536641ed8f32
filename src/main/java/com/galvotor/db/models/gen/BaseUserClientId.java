/*
 * Maps rows of the user_client_ids table in the conference database to UserClientId objects, and
 * routes writes for that table to the database helper that AppConfig returns for DB_ID. Queries go
 * through the five-argument findByParams inherited from BaseModel, which yields a DbRowSet.
 * createFromRowSet and createAllFromRowSet then walk that row set, fill one object per row with
 * initFromRowSet, and by default call cleanup on it. CREATE_SQL makes the pair of user_id and
 * client_id the primary key, so one user may hold many client ids but each pair is stored at most
 * once.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UserClientId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUserClientId extends BaseModel {
	public static final String DB_ID = "conference";
			
	// Column names
	public static final String COL_USER_ID = "user_id";
	public static final String COL_CLIENT_ID = "client_id";
	
	// Qualified column names
	public static final String Q_COL_USER_ID = "user_client_ids.user_id";
	public static final String Q_COL_CLIENT_ID = "user_client_ids.client_id";
	
	// Table name
	public static final String TABLE_NAME = "user_client_ids";
	
	// Projection and projection map
	public static final String[] PROJECTION = new String[] { COL_USER_ID, COL_CLIENT_ID, };
    /**
     * Maps each bare column name to its table-qualified form aliased back to the bare name, e.g.
     * user_id to user_client_ids.user_id AS user_id, so result columns keep the names that
     * initFromRowSet compares against.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    // Statics
    static {
    	PROJECTION_MAP.put(COL_USER_ID, Q_COL_USER_ID + " AS " + COL_USER_ID);
		PROJECTION_MAP.put(COL_CLIENT_ID, Q_COL_CLIENT_ID + " AS " + COL_CLIENT_ID);
	}
    
    // Instance vars
	private long userId;
	private String clientId;
	
	// Create table SQL
	public static final String CREATE_SQL = 
		"CREATE TABLE " + TABLE_NAME + 
		" (" + 
			"user_id INTEGER NOT NULL, " + 
			"client_id TEXT NOT NULL, " +
			"PRIMARY KEY(" + COL_USER_ID + ", " + COL_CLIENT_ID + ")" +
		");";
	
	// Drop table SQL
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	
	/**
	 * Empties the table but keeps its definition, unlike DROP_SQL, which removes the table itself
	 * when it exists.
	 */
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	/**
	 * Ignores the row set and returns a fresh instance, so any field not read afterwards keeps its
	 * default of 0 or null.
	 */
	public static UserClientId getEmptyInstance(DbRowSet rs) {
		return new UserClientId();
	}
	
	public static UserClientId findByParams(AppConfig config, Map<String, Object> params) {
		return BaseUserClientId.findByParams(config, BaseUserClientId.PROJECTION, params);
	}
	
	public static UserClientId findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        // No five-argument findByParams is declared in this class, so this call goes to the
        // overload inherited from BaseModel.
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // A null row set gives null; otherwise the result is the object built from the last row,
        // or null when no row matched, and the row set has been cleaned up.
        return (rs == null) ? null : BaseUserClientId.createFromRowSet(rs);
	}
	
	public static List<UserClientId> findAllByParams(AppConfig config, Map<String, Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	public static List<UserClientId> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Null comes back only when the row set is null; a row set with no rows yields an empty
        // list, so callers must handle both cases.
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
        // Returns the row set without converting it and without calling cleanup, which the create
        // methods otherwise do, so that step falls to the caller.
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	public static UserClientId createFromRowSet(DbRowSet rs) {
		return createFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a UserClientId object from the last record in rs, populating it with
	 * all of the values of the requested projection.
	 * @param rs
	 * @return a UserClientId instance
	 */
	public static UserClientId createFromRowSet(DbRowSet rs, boolean cleanUp) {
		UserClientId u = null;
        // Each pass overwrites u, so with three matching rows only the third survives; with no
        // rows the loop body never runs and null is returned.
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            u = UserClientId.getEmptyInstance(rs);
            u.initFromRowSet(rs);
        }
        
        // Runs after the loop, so no row is read from a row set that has already been cleaned up;
        // passing false leaves the row set open for the caller.
        if (cleanUp) rs.cleanup();
        return u;
	}
	
	public static List<UserClientId> createAllFromRowSet(DbRowSet rs) {
		return createAllFromRowSet(rs, true);
	}
	
	/**
	 * Instantiates a list of UserClientId objects from rows in rs
	 * @param rs
	 * @return a List of UserClientId instances
	 */
	public static List<UserClientId> createAllFromRowSet(DbRowSet rs, boolean cleanup) {
		List<UserClientId> userClientIds = new ArrayList<UserClientId>();
        for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            UserClientId u = UserClientId.getEmptyInstance(rs);
            u.initFromRowSet(rs);
            userClientIds.add(u);            
        }
        
        if (cleanup) rs.cleanup();
        return userClientIds;
	}
	
	public static void batchProcess(AppConfig config, List<DbOperation> operations)
		throws Exception
	{
		// Hands the whole list and TABLE_NAME to the helper in one call; any exception it throws
		// propagates to the caller.
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}
	
	public static void processOperation(AppConfig config, DbOperation operation)
		throws Exception
	{
		config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}
	
	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
		// Unlike batchProcess and processOperation, this passes no table name, and it returns the
		// long produced by the helper.
		return config.getDbHelper(DB_ID).processInsertOperation(operation);
	}
	
    /**
     * Populates the current object with values taken from the passed-in cursor.
     * All column aliases are taken into account. The passed-in cursor is assumed
     * to be at a valid position.
     * @param rs
     */
    public void initFromRowSet(DbRowSet rs) {
      // Only columns present in the row set are assigned, so a projection of just client_id leaves
      // userId at whatever it held, 0 on a fresh instance; unrecognised column names are skipped.
      for (String col : rs.getColumnNames()) {
       	if (col.equals(COL_USER_ID)) userId = rs.getLong(COL_USER_ID);
       	else if (col.equals(COL_CLIENT_ID)) clientId = rs.getString(COL_CLIENT_ID);
      }
    }
}
