/*
 * Maps rows of the surveys table in the conference database to Survey objects and sends write
 * operations for that table to a database helper. The static finders build a parameter map. They
 * hand it, with DB_ID, TABLE_NAME and a column projection, to the inherited five-argument
 * findByParams. They then turn the returned row set into one model or a list through
 * createFromRowSet or createAllFromRowSet. Those create instances with Survey.getEmptyInstance and
 * fill them with initFromRowSet. The constants hold the table's DDL, plain column names and
 * table-qualified column names used to build queries.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSurvey extends BaseModel {
    
    // Constants
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "surveys";
    /**
     * Alias for a column taken from the events table rather than surveys. It has no Q_ form and is
     * absent from CREATE_SQL and PROJECTION, so it shows up in a row set only when a query selects
     * it.
     */
    public static final String A_COL_EVENT_SURVEY_URL = "event_survey_url";
    
    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_LINK_TEXT = "link_text";
    public static final String COL_LINK_URL = "link_url";
    public static final String COL_IS_PUBLIC = "is_public";
    
    public static final String Q_COL_ID = "surveys._id";
    public static final String Q_COL_TITLE = "surveys.title";
    public static final String Q_COL_LINK_TEXT = "surveys.link_text";
    public static final String Q_COL_LINK_URL = "surveys.link_url";
    public static final String Q_COL_IS_PUBLIC = "surveys.is_public";
    
    /**
     * The database assigns _id when an insert leaves it out. is_public defaults to 0, and
     * initFromRowSet treats only 1 as true, so the default reads back as false.
     */
    public static final String CREATE_SQL = "CREATE TABLE surveys (" + 
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "title TEXT NOT NULL, " +
            "link_text TEXT NOT NULL, " +
            "link_url TEXT NOT NULL, " +
            "is_public BOOLEAN NOT NULL DEFAULT 0" +
            ");";
    
    public static final String DROP_SQL = "DROP TABLE IF EXISTS surveys;";
    public static final String DELETE_SQL = "DELETE FROM surveys;";
    
    /**
     * Default column list for the finders. It omits A_COL_EVENT_SURVEY_URL, so a caller that wants
     * eventSurveyUrl must pass its own projection.
     */
    public static final String[] PROJECTION = new String[] {COL_ID, COL_TITLE, COL_LINK_TEXT, COL_LINK_URL, COL_IS_PUBLIC};
    
    /**
     * Maps each output column name to a table-qualified select expression aliased back to that
     * name, e.g. title to "surveys.title AS title". This keeps names unambiguous when surveys is
     * joined with another table. The map is filled once in the static block below and stays
     * mutable.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TITLE, Q_COL_TITLE + " AS " + COL_TITLE);
        PROJECTION_MAP.put(COL_LINK_TEXT, Q_COL_LINK_TEXT + " AS " + COL_LINK_TEXT);
        PROJECTION_MAP.put(COL_LINK_URL, Q_COL_LINK_URL + " AS " + COL_LINK_URL);
        PROJECTION_MAP.put(COL_IS_PUBLIC, Q_COL_IS_PUBLIC + " AS " + COL_IS_PUBLIC);
        // This entry reads events.survey_url, so it only resolves in a query that joins the events
        // table.
        PROJECTION_MAP.put(A_COL_EVENT_SURVEY_URL, "events.survey_url AS " + A_COL_EVENT_SURVEY_URL);
    }
    
    private long id;
    private String title;
    private String linkText;
    private String linkUrl;
    private boolean isPublic;
    /**
     * Not a column of surveys. It is filled only from the A_COL_EVENT_SURVEY_URL column of a query
     * that selects it, and otherwise stays null on a fresh instance.
     */
    private String eventSurveyUrl;
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getLinkText() {
        return linkText;
    }
    
    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }
    
    public String getLinkUrl() {
        return linkUrl;
    }
    
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    
    public boolean isPublic() {
        return isPublic;
    }
    
    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
    
    public String getEventSurveyUrl() {
        return this.eventSurveyUrl;
    }
    
    public void setEventSurveyUrl(String eventSurveyUrl) {
        this.eventSurveyUrl = eventSurveyUrl;
    }
    
    /**
    ----------------------------------------------------------------------------
    Finder methods
    ----------------------------------------------------------------------------
    */
    
    public static Survey findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }
    
    /**
     * Wraps id in a single-entry map under the key "id" and delegates. How that key becomes a
     * filter is up to the inherited finder.
     */
    public static Survey findById(AppConfig appConfig, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        
        return findByParams(appConfig, projection, params);
    }
    
    /**
     * The row set argument is ignored. Every call returns a fresh Survey whose fields hold Java
     * defaults (0, null, false) until initFromRowSet fills them.
     */
    public static Survey getEmptyInstance(DbRowSet dbRows) {
        return new Survey();
    }
    
    public static Survey findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }
    
    /**
     * A null row set from the inherited finder is passed through as null. Otherwise
     * createFromRowSet consumes and cleans it up, returning the last matching row's model, or null
     * if no rows matched.
     */
    public static Survey findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        return (dbRows == null) ? null : createFromRowSet(dbRows);
    }
    
    public static List<Survey> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }
    
    /**
     * Returns null when the finder yields no row set, but an empty list when it yields one with no
     * rows, so callers must handle both.
     */
    public static List<Survey> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet dbRows = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        
        return (dbRows == null) ? null : createAllFromRowSet(dbRows);
    }
    
    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }
    
    /**
     * Returns the raw row set with no conversion. Nothing here calls cleanup on it, so that falls
     * to the caller.
     */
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
    public static Survey createFromRowSet(DbRowSet rs, boolean doCleanup) {
        // Stays null if the row set has no rows, and that null is what the caller gets back.
        Survey model = null;
        
        // Every row is converted, but each pass overwrites model, so only the last row survives.
        // With three matching rows, the first two models are discarded.
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            // Called through Survey, so a static getEmptyInstance declared in Survey would hide
            // the base one here.
            model = Survey.getEmptyInstance(rs);
            model.initFromRowSet(rs);
        }
        
        // Cleanup comes only after the loop, because initFromRowSet reads the row set's current
        // row.
        if(doCleanup) {
            rs.cleanup();
        }
        
        return model;
    }
    
    public static Survey createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }
    
    /**
     * Builds a list of models from a row set and optionally cleans up the row set
     * @param rs Row set to build list from
     * @param doCleanup Whether to clean up the row set after building the list from it
     * @return List of models built from row set
     */
    public static List<Survey> createAllFromRowSet(DbRowSet rs, boolean doCleanup) {
        List<Survey> list = new ArrayList<Survey>();
        
        for(rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext()) {
            Survey model = Survey.getEmptyInstance(rs);
            model.initFromRowSet(rs);
            list.add(model);
        }
        
        if(doCleanup) {
            rs.cleanup();
        }
        
        return list;
    }
    
    public static List<Survey> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);
    }
    
    /**
    ----------------------------------------------------------------------------
    DB methods
    ----------------------------------------------------------------------------
    */
    
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        // Sends every operation in the list, with TABLE_NAME, to the helper registered under
        // DB_ID. Failures surface as the declared Exception.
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
        return appConfig.getDbHelper(DB_ID).processInsertOperation(op);
    }
    
    /**
    ----------------------------------------------------------------------------
    Model methods
    ----------------------------------------------------------------------------
    */
    
    public void initFromRowSet(DbRowSet rs) {
        // Only columns present in the row set are assigned, and fields for any other column keep
        // their current values. A projection of {_id, title} therefore leaves linkText, linkUrl
        // and isPublic at their defaults.
        for(String currColName : rs.getColumnNames()) {
            if(currColName.equals(COL_ID)) {
                this.id = rs.getLong(COL_ID);
            } else if(currColName.equals(COL_TITLE)) {
                this.title = rs.getString(COL_TITLE);
            } else if(currColName.equals(COL_LINK_TEXT)) {
                this.linkText = rs.getString(COL_LINK_TEXT);
            } else if(currColName.equals(COL_LINK_URL)) {
                this.linkUrl = rs.getString(COL_LINK_URL);
            } else if(currColName.equals(COL_IS_PUBLIC)) {
                // Only the value 1 maps to true. A 0, or any other integer such as 2, gives false.
                this.isPublic = ((rs.getInt(COL_IS_PUBLIC) == 1) ? true : false);
            } else if(currColName.equals(A_COL_EVENT_SURVEY_URL)) {
                this.eventSurveyUrl = rs.getString(A_COL_EVENT_SURVEY_URL);
            }
        }
    }
}
