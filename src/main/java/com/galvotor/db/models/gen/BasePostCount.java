/*
 * Maps the post_counts view, which counts reply posts per parent, onto a model with the same
 * finder and row-set helpers as the table models. Finders fetch a DbRowSet for the view from the
 * conference database. createFromRowSet or createAllFromRowSet then create blank PostCount objects
 * and fill them from the row set through initFromRowSet, cleaning up the set by default.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.PostCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePostCount extends BaseModel {
    /**
     * postId holds a parent post's id and commentCount the number of posts whose parent_id equals
     * it.
     */
    private long postId;
    private int commentCount;

    // constants
    public static final String TABLE_NAME = "post_counts";
    public static final String DB_ID = "conference";

    // create/drop view DDL
    public static final String DROP_SQL = "DROP VIEW IF EXISTS " + TABLE_NAME + ";";
    /**
     * Groups posts by parent_id after dropping rows where it is NULL. For example, three posts
     * with parent_id 7 give one row (post_id 7, comment_count 3), and a post with no replies gets
     * no row at all.
     */
    public static final String CREATE_SQL = "" +
    		"CREATE VIEW " + TABLE_NAME + " AS " +
			"SELECT posts.parent_id AS post_id, count(*) AS comment_count FROM posts WHERE parent_id IS NOT NULL GROUP BY posts.parent_id;" +
    		"";

    // column names
    public static final String COL_POST_ID = "post_id";
    public static final String COL_COMMENT_COUNT = "comment_count";

    // qualified column names
    public static final String Q_COL_POST_ID = TABLE_NAME + "." + COL_POST_ID ;
    public static final String Q_COL_COMMENT_COUNT = TABLE_NAME + "." + COL_COMMENT_COUNT ;

    /**
     * Both view columns; PROJECTION_MAP qualifies them as post_counts.post_id and
     * post_counts.comment_count.
     */
    public static final String[] PROJECTION = { COL_POST_ID, COL_COMMENT_COUNT };

    public static final Map<String, String> PROJECTION_MAP;

    // init the projection map
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_POST_ID, Q_COL_POST_ID + " AS " + COL_POST_ID);
        PROJECTION_MAP.put(COL_COMMENT_COUNT, Q_COL_COMMENT_COUNT + " AS " + COL_COMMENT_COUNT);
    }

    public long getPostId() {
        return this.postId;
    }

    public void setPostId(long val) {
        this.postId = val;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int val) {
        this.commentCount = val;
    }

    /**
     * Ignores the row set and always returns a blank PostCount.
     */
    public static PostCount getEmptyInstance(DbRowSet rowSet) {
        return new PostCount();
    }

    public static PostCount findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null if no row set comes back or it has no rows; otherwise the last row's model.
     */
    public static PostCount findByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return rowSet != null ? createFromRowSet(rowSet) : null;
    }

    public static List<PostCount> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<PostCount> findAllByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return rowSet != null ? createAllFromRowSet(rowSet) : null;
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Overwrites current on each row, so the result is the last row, or null when the set is
     * empty.
     */
    public static PostCount createFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
        PostCount current = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            current = PostCount.getEmptyInstance(rowSet);
            current.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        if (cleanupRowSet) rowSet.cleanup();
        return current;
    }

    public static PostCount createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<PostCount> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Returns one PostCount per row in row-set order, or an empty list; the set is cleaned up
     * afterwards unless cleanupRowSet is false.
     */
    public static List<PostCount> createAllFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
        List<PostCount> models = new ArrayList<PostCount>();
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            PostCount current = null;
            current = PostCount.getEmptyInstance(rowSet);
            current.initFromRowSet(rowSet);
            models.add(current);
            rowSet.moveToNext();
        }
        if (cleanupRowSet) rowSet.cleanup();
        return models;
    }

    /**
     * Forwards the operations with the view name as the target.
     */
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    /**
     * Returns the long from the helper and passes no table name.
     */
    public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Reads only post_id and comment_count when present; other columns are skipped, and fields for
     * missing columns keep their current values.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_POST_ID)) {
                this.postId = rowSet.getLong(COL_POST_ID);
            } else if (columnName.equals(COL_COMMENT_COUNT)) {
                this.commentCount = rowSet.getInt(COL_COMMENT_COUNT);
            }
        }
    }
}
