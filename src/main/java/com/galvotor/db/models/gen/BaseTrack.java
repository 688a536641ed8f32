/*
 * Loads rows of the tracks table in the conference database into Track objects and routes write
 * operations for that table to a database helper. Finders pass a parameter map and column
 * projection, with DB_ID and TABLE_NAME, to the inherited five-argument findByParams. They convert
 * the resulting row set through createFromRowSet (one model, from the last row) or
 * createAllFromRowSet (a list). Each model is made by Track.getEmptyInstance and filled by
 * initFromRowSet, which reads only the columns the row set contains.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTrack extends BaseModel {
    
    // Constants
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "tracks";
    
    public static final String COL_ID = "_id";
    public static final String COL_POSITION = "position";
    public static final String COL_NAME = "name";
    public static final String COL_LABEL = "label";
    public static final String COL_COLOR = "color";
    
    public static final String Q_COL_ID = "tracks._id";
    public static final String Q_COL_POSITION = "tracks.position";
    public static final String Q_COL_NAME = "tracks.name";
    public static final String Q_COL_LABEL = "tracks.label";
    public static final String Q_COL_COLOR = "tracks.color";
    
    /**
     * position is required while label and color may be NULL, so getLabel and getColor can return
     * null for stored rows. _id is generated by the database when an insert omits it.
     */
    public static final String CREATE_SQL = "CREATE TABLE tracks (" + 
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "position INTEGER NOT NULL, " +
            "name TEXT NOT NULL, " +
            "label TEXT, " +
            "color TEXT" +
            ");";
    
    public static final String DROP_SQL = "DROP TABLE IF EXISTS tracks;";
    public static final String DELETE_SQL = "DELETE FROM tracks;";
    
    /**
     * Default projection for the overloads that take no projection. It covers every column in
     * CREATE_SQL, so default loads fill all five fields.
     */
    public static final String[] PROJECTION = new String[] {COL_ID, COL_POSITION, COL_NAME, COL_LABEL, COL_COLOR};
    
    /**
     * Maps each plain column name to a qualified select expression aliased back to it, e.g. name
     * to "tracks.name AS name". This keeps names unambiguous when tracks is joined with a table
     * that also has _id or name.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_LABEL, Q_COL_LABEL + " AS " + COL_LABEL);
        PROJECTION_MAP.put(COL_COLOR, Q_COL_COLOR + " AS " + COL_COLOR);
    }
    
    private long id;
    /**
     * Filled with getInt in initFromRowSet.
     */
    private int position;
    private String name;
    private String label;
    private String color;
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getColor() {
        return color;
    }
    
    public void setColor(String color) {
        this.color = color;
    }
    
    /**
    ----------------------------------------------------------------------------
    Finder methods
    ----------------------------------------------------------------------------
    */
    
    public static Track findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }
    
    /**
     * Puts id into a one-entry map under the key "id" and delegates. Turning that key into a
     * filter is up to the inherited finder.
     */
    public static Track findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        
        return findByParams(appConfig, projection, params);
    }
    
    /**
     * Ignores its argument and returns a new Track with default fields: 0 for id and position,
     * null for the strings.
     */
    public static Track getEmptyInstance(DbRowSet dbRows) {
        return new Track();
    }
    
    public static Track findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }
    
    /**
     * A null row set gives null. Otherwise createFromRowSet converts and cleans up the row set,
     * and an empty result also gives null.
     */
    public static Track findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        return (dbRows == null) ? null : createFromRowSet(dbRows);
    }
    
    public static List<Track> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }
    
    /**
     * Null from the finder stays null, while a row set with no rows gives an empty list.
     */
    public static List<Track> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        return (dbRows == null) ? null : createAllFromRowSet(dbRows);
    }
    
    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }
    
    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        // The row set is returned unconverted, and nothing here cleans it up, so that falls to the
        // caller.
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
    public static Track createFromRowSet(DbRowSet rs, boolean doCleanup) {
        // Remains null when the row set is empty.
        Track model = null;
        
        // Each row overwrites model. For rows with ids 4, 7 and 9 in that order, only the Track
        // for 9 is returned.
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            // The static call goes through Track, so a getEmptyInstance declared in Track would be
            // used instead of the one above.
            model = Track.getEmptyInstance(rs);
            model.initFromRowSet(rs);
        }
        
        // Cleanup comes after the loop because initFromRowSet reads the row set's current row.
        if(doCleanup) {
            rs.cleanup();
        }
        
        return model;
    }
    
    public static Track createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }
    
    /**
     * Builds a list of models from a row set and optionally cleans up the row set
     * @param rs Row set to build list from
     * @param doCleanup Whether to clean up the row set after building the list from it
     * @return List of models built from row set
     */
    public static List<Track> createAllFromRowSet(DbRowSet rs, boolean doCleanup) {
        List<Track> list = new ArrayList<Track>();
        
        // Builds one model per row, in row-set order. The list is empty, not null, when there are
        // no rows.
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            Track model = Track.getEmptyInstance(rs);
            model.initFromRowSet(rs);
            list.add(model);
        }
        
        if(doCleanup) {
            rs.cleanup();
        }
        
        return list;
    }
    
    public static List<Track> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }
    
    /**
    ----------------------------------------------------------------------------
    DB methods
    ----------------------------------------------------------------------------
    */
    
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        // Every operation in the list is sent, with TABLE_NAME, to the helper registered under
        // DB_ID.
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
        // Unlike batchProcess and processOperation, no table name is passed here. Only the
        // operation goes to the helper.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(op);
    }
    
    /**
    ----------------------------------------------------------------------------
    Model methods
    ----------------------------------------------------------------------------
    */
    
    public void initFromRowSet(DbRowSet rs) {
        // Loops over the row set's columns rather than PROJECTION. A custom projection such as
        // {_id, name} fills only id and name, and leaves position, label and color as they were.
        for(String currColName : rs.getColumnNames()) {
            if(currColName.equals(COL_ID)) {
                this.id = rs.getLong(COL_ID);
            } else if(currColName.equals(COL_POSITION)) {
                this.position = rs.getInt(COL_POSITION);
            } else if(currColName.equals(COL_NAME)) {
                this.name = rs.getString(COL_NAME);
            } else if(currColName.equals(COL_LABEL)) {
                this.label = rs.getString(COL_LABEL);
            } else if(currColName.equals(COL_COLOR)) {
                this.color = rs.getString(COL_COLOR);
            }
        }
    }
}
