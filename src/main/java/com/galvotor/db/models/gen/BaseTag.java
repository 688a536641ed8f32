package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for a row of the "tags" table in the "conference" database, with static finders, row-set
 * builders and write helpers bound to that table.
 */
public class BaseTag extends BaseModel {
    
    // Constants
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "tags";
    
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    
    public static final String Q_COL_ID = "tags._id";
    public static final String Q_COL_NAME = "tags.name";
    
    public static final String CREATE_SQL = "CREATE TABLE tags (" + 
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT NOT NULL" +
            ");";
    
    public static final String DROP_SQL = "DROP TABLE IF EXISTS tags;";
    public static final String DELETE_SQL = "DELETE FROM tags;";
    
    public static final String[] PROJECTION = new String[] {COL_ID, COL_NAME};
    
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        // Each key maps to a table-qualified column aliased back to its bare name, so joined
        // queries stay unambiguous while row-set column names still match COL_ID and COL_NAME.
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
    }
    
    private long id;
    private String name;
    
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
    
    /**
    ----------------------------------------------------------------------------
    Finder methods
    ----------------------------------------------------------------------------
    */
    
    public static Tag findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }
    
    public static Tag findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        
        return findByParams(appConfig, projection, params);
    }
    
    public static Tag getEmptyInstance(DbRowSet dbRows) {
        return new Tag();
    }
    
    public static Tag findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }
    
    public static Tag findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        // Null here means the query returned no row set at all.
        return (dbRows == null) ? null : createFromRowSet(dbRows);
    }
    
    public static List<Tag> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }
    
    public static List<Tag> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        // Null when no row set comes back; an empty list when the row set has no rows.
        return (dbRows == null) ? null : createAllFromRowSet(dbRows);
    }
    
    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }
    
    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }
    
    /**
    ----------------------------------------------------------------------------
    Utility methods for constructing models
    ----------------------------------------------------------------------------
    */
    /**
     * Builds a model from the last row in a row set and optionally cleans up the row set
     * @param rs Row set to build model from
     * @param doCleanup Whether to clean up the row set after building from it
     * @return Instance of model
     */
    public static Tag createFromRowSet(DbRowSet rs, boolean doCleanup) {
        Tag model = null;
        
        // Each row overwrites the model, so only the last row survives; with no rows the result is
        // null.
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            model = Tag.getEmptyInstance(rs);
            model.initFromRowSet(rs);
        }
        
        if(doCleanup) {
            // Skip cleanup by passing false only if the caller will keep reading the row set and
            // clean it up later.
            rs.cleanup();
        }
        
        return model;
    }
    
    public static Tag createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }
    
    /**
     * Builds a list of models from a row set and optionally cleans up the row set
     * @param rs Row set to build list from
     * @param doCleanup Whether to clean up the row set after building the list from it
     * @return List of models built from row set
     */
    public static List<Tag> createAllFromRowSet(DbRowSet rs, boolean doCleanup) {
        List<Tag> list = new ArrayList<Tag>();
        
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            Tag model = Tag.getEmptyInstance(rs);
            model.initFromRowSet(rs);
            list.add(model);
        }
        
        if(doCleanup) {
            rs.cleanup();
        }
        
        return list;
    }
    
    public static List<Tag> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }
    
    /**
    ----------------------------------------------------------------------------
    DB methods
    ----------------------------------------------------------------------------
    */
    
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }
    
    public static void processOperation(AppConfig appConfig, DbOperation op) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }
    
    /**
     * Processes an insert operation, returning the row id of the inserted row
     * @param appConfig Instance of the AppConfig being used
     * @param op Insert operation
     * @return Row ID of inserted row
     * @throws Exception
     */
    public static long processInsertOperation(AppConfig appConfig, DbOperation op) throws Exception {
        // The target table comes from the operation, not from TABLE_NAME.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(op);
    }
    
    /**
    ----------------------------------------------------------------------------
    Model methods
    ----------------------------------------------------------------------------
    */
    
    public void initFromRowSet(DbRowSet rs) {
        // Columns absent from the projection leave their fields untouched, so a partial projection
        // gives a partly filled model.
        for(String currColName : rs.getColumnNames()) {
            if(currColName.equals(COL_ID)) {
                this.id = rs.getLong(COL_ID);
            } else if(currColName.equals(COL_NAME)) {
                this.name = rs.getString(COL_NAME);
            }
        }
    }
}
