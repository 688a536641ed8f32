/*
 * Maps rows of the feed_entries table in the "conference" database to objects holding its seven
 * columns. Column-name constants are shared by the CREATE, DROP and DELETE SQL, the default
 * projection and initFromRowSet, so renaming a column means changing it in one place. Every finder
 * passes DB_ID and TABLE_NAME to the inherited findByParams. The DbRowSet that comes back is
 * turned into one FeedEntry or a list by moving its cursor over the rows, filling a new instance
 * per row and then cleaning the row set up. Writes go to the database helper that AppConfig
 * returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.FeedEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are built through FeedEntry, so the finders return that subclass even though the
 * fields and mapping live here.
 */
public class BaseFeedEntry extends BaseModel {

    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "feed_entries";

    public static final String COL_ID = "_id";
    public static final String COL_URI = "uri";
    public static final String COL_TITLE = "title";
    public static final String COL_PUBLISHED = "published";
    public static final String COL_SUMMARY = "summary";
    public static final String COL_CONTENT = "content";
    public static final String COL_STYLESHEET = "stylesheet";

    /**
     * Table-qualified column names, for queries where a bare name such as _id could match more
     * than one table.
     */
    public static final String Q_COL_ID = "feed_entries._id";
    public static final String Q_COL_URI = "feed_entries.uri";
    public static final String Q_COL_TITLE = "feed_entries.title";
    public static final String Q_COL_PUBLISHED = "feed_entries.published";
    public static final String Q_COL_SUMMARY = "feed_entries.summary";
    public static final String Q_COL_CONTENT = "feed_entries.content";
    public static final String Q_COL_STYLESHEET = "feed_entries.stylesheet";
    
    /**
     * Default column list for every finder overload that takes no projection; initFromRowSet
     * matches columns by name, so the order here does not affect reading.
     */
    public static final String[] PROJECTION = { COL_ID, COL_URI, COL_TITLE,
        COL_PUBLISHED, COL_SUMMARY, COL_CONTENT, COL_STYLESHEET };

    /**
     * Maps each bare column name to an aliased, qualified expression, e.g. "title" becomes
     * "feed_entries.title AS title"; the alias keeps the result column named "title" so
     * initFromRowSet still recognises it.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_URI, Q_COL_URI + " AS " + COL_URI);
        PROJECTION_MAP.put(COL_TITLE, Q_COL_TITLE + " AS " + COL_TITLE);
        PROJECTION_MAP.put(COL_PUBLISHED, Q_COL_PUBLISHED + " AS "
            + COL_PUBLISHED);
        PROJECTION_MAP.put(COL_SUMMARY, Q_COL_SUMMARY + " AS " + COL_SUMMARY);
        PROJECTION_MAP.put(COL_CONTENT, Q_COL_CONTENT + " AS " + COL_CONTENT);
        PROJECTION_MAP.put(COL_STYLESHEET, Q_COL_STYLESHEET + " AS "
            + COL_STYLESHEET);
    }

    /**
     * uri must be non-null and unique across rows, and title and published must be non-null, so an
     * insert with any of them null fails. published is stored as TEXT, not as a date type.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
        + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_URI
        + " TEXT NOT NULL UNIQUE, " + COL_TITLE + " TEXT NOT NULL, "
        + COL_PUBLISHED + " TEXT NOT NULL, " + COL_SUMMARY + " TEXT, "
        + COL_CONTENT + " TEXT, " + COL_STYLESHEET + " TEXT);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME
        + ";";

    /**
     * Removes every row but keeps the table and its schema, unlike DROP_SQL.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Filled only by initFromRowSet or the setters; a column left out of the projection leaves its
     * field at 0 or null on a fresh instance.
     */
    private long id;
    private String uri;
    private String title;
    private String published;
    private String summary;
    private String content;
    private String stylesheet;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getPublished() {
        return published;
    }
    public void setPublished(String published) {
        this.published = published;
    }
    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getStylesheet() {
        return stylesheet;
    }
    public void setStylesheet(String stylesheet) {
        this.stylesheet = stylesheet;
    }

    public static FeedEntry findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    /**
     * The id goes into the map under the key "id", and the map is passed unchanged to
     * findByParams. The result is a single FeedEntry, which is the last row read if several rows
     * match.
     */
    public static FeedEntry findById(AppConfig appConfig,
            String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(appConfig, projection, params);
    }

    /**
     * The row set argument is ignored; each call returns a new empty FeedEntry for initFromRowSet
     * to fill.
     */
    public static FeedEntry getEmptyInstance(DbRowSet dbRowSet) {
        return new FeedEntry();
    }

    public static FeedEntry findByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    /**
     * A null row set from the inherited lookup gives null. Otherwise the row set is converted and
     * cleaned up, so it must not be used after this returns.
     */
    public static FeedEntry findByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);

        return dbRowSet == null ? null : createFromRowSet(dbRowSet);
    }

    public static List<FeedEntry> findAllByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null, not an empty list, when the lookup yields no row set; an empty row set gives
     * an empty list.
     */
    public static List<FeedEntry> findAllByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);

        return dbRowSet == null ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns the raw row set without calling cleanup, so releasing it is left to the caller.
     */
    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
    }

    /**
     * Overwrites the result on every row, so it returns the last one. With three rows, three
     * objects are built and the third is returned; with no rows the result is null. Cleanup runs
     * after the loop whatever the row count.
     */
    public static FeedEntry createFromRowSet(DbRowSet dbRowSet,
            boolean cleanup) {
        FeedEntry thisFeedEntry = null;

        // Rewinds first, so rows the caller has already stepped past are still read.
        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            // The call goes through FeedEntry, so a static getEmptyInstance declared there would
            // replace the one in this class.
            thisFeedEntry = FeedEntry.getEmptyInstance(dbRowSet);
            thisFeedEntry.initFromRowSet(dbRowSet);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisFeedEntry;
    }

    public static FeedEntry createFromRowSet(DbRowSet dbRowSet) {
        return createFromRowSet(dbRowSet, true);
    }

    public static List<FeedEntry> createAllFromRowSet(DbRowSet dbRowSet) {
        return createAllFromRowSet(dbRowSet, true);
    }

    /**
     * Keeps every row, in row-set order; pass false for cleanup to keep using the row set
     * afterwards.
     */
    public static List<FeedEntry> createAllFromRowSet(DbRowSet dbRowSet,
            boolean cleanup) {
        List<FeedEntry> thisFeedEntries = new ArrayList<FeedEntry>();

        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            FeedEntry thisFeedEntry = FeedEntry.getEmptyInstance(dbRowSet);
            thisFeedEntry.initFromRowSet(dbRowSet);
            thisFeedEntries.add(thisFeedEntry);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisFeedEntries;
    }

    /**
     * Hands the list and the table name to the helper; any failure reaches the caller as the
     * thrown exception.
     */
    public static void batchProcess(AppConfig appConfig,
            List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    public static long processInsertOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        // Only the operation is passed, without TABLE_NAME; the returned long is whatever the
        // helper reports.
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Reads only the columns present in the row set and skips unknown names. Fields with no
     * matching column keep their current values, so reusing an instance mixes old and new data.
     */
    public void initFromRowSet(DbRowSet dbRowSet) {
        // Iterate through the row set's columns, setting the matching
        // fields where available
        for (String colName : dbRowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                // _id is read as a long to match the INTEGER PRIMARY KEY column.
                id = dbRowSet.getLong(COL_ID);
            } else if (colName.equals(COL_URI)) {
                uri = dbRowSet.getString(COL_URI);
            } else if (colName.equals(COL_TITLE)) {
                title = dbRowSet.getString(COL_TITLE);
            } else if (colName.equals(COL_PUBLISHED)) {
                published = dbRowSet.getString(COL_PUBLISHED);
            } else if (colName.equals(COL_SUMMARY)) {
                summary = dbRowSet.getString(COL_SUMMARY);
            } else if (colName.equals(COL_CONTENT)) {
                content = dbRowSet.getString(COL_CONTENT);
            } else if (colName.equals(COL_STYLESHEET)) {
                stylesheet = dbRowSet.getString(COL_STYLESHEET);
            }
        }
    }

}
