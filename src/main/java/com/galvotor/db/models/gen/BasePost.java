/*
 * Maps rows of the posts table, plus the extra columns a joined query can add, onto a model, and
 * turns query results into Post objects. Finders build a parameter map and fetch a DbRowSet from
 * the conference database through the inherited findByParams. They then pass it to
 * createFromRowSet or createAllFromRowSet, which create instances with getEmptyInstance, fill them
 * with initFromRowSet, and release the row set by default. Write operations go to the database
 * helper that AppConfig returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one post row; the first fourteen fields mirror the table columns, and the rest are filled
 * only when a query selects the derived columns named in PROJECTION_MAP.
 */
public class BasePost extends BaseModel {
    /**
     * Backed by the _id column, which SQLite assigns through AUTOINCREMENT when a row is inserted.
     */
    private long id;
    private String type;
    private long creatorId;
    private int creatorTypeId;
    private long ownerId;
    private int ownerTypeId;
    private String ownerDisplayValue;
    private String ownerIconUri;
    private String ownerUri;
    private long aboutId;
    private int aboutTypeId;
    private int likeCount;
    private String imageUri;
    /**
     * parent_id is the only nullable integer column in CREATE_SQL, and BasePostCount groups rows
     * on it to count them.
     */
    private long parentId;
    private String displayValue;
    /**
     * createdOn and updatedOn are kept as the raw strings read from the row set; no date parsing
     * happens here.
     */
    private String createdOn;
    private String updatedOn;
    private String content;
    /**
     * The three vOwner fields come from aliased joins (owner_items, owner_users), not from the
     * owner_* columns stored in posts.
     */
    private String vOwnerDisplayValue;
    private String vOwnerOrganization;
    private String vOwnerIconUri;
    /**
     * Set by initFromRowSet from a 0/1 integer column.
     */
    private boolean liked;
    private int commentCount;

    // constants
    public static final String TABLE_NAME = "posts";
    /**
     * Key passed to getDbHelper and to the inherited findByParams to choose the database that
     * holds this table.
     */
    public static final String DB_ID = "conference";

    // create/drop table DDL
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Declares only the stored columns; display_value, content, liked and the other derived values
     * are not part of the table.
     */
    public static final String CREATE_SQL = "" +
    		"CREATE TABLE " + TABLE_NAME + " (" + 
    		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    		"type TEXT NOT NULL, " +
    		"creator_id INTEGER NOT NULL, " + 
    		"creator_type_id INTEGER NOT NULL, " + 
    		"owner_id INTEGER NOT NULL, " + 
    		"owner_type_id INTEGER NOT NULL, " + 
    		"owner_display_value TEXT, " +
    		"owner_icon_uri TEXT, " +
    		"owner_uri TEXT, " +
    		"about_id INTEGER NOT NULL, " + 
    		"about_type_id INTEGER NOT NULL, " + 
    		"like_count INTEGER NOT NULL, " + 
    		"image_uri TEXT, " +
    		"parent_id INTEGER" + 
    		");";
    /**
     * Removes every row but keeps the table and its AUTOINCREMENT state.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    // column names
    public static final String COL_ID = "_id";
    public static final String COL_TYPE = "type";
    public static final String COL_CREATOR_ID = "creator_id";
    public static final String COL_CREATOR_TYPE_ID = "creator_type_id";
    public static final String COL_OWNER_ID = "owner_id";
    public static final String COL_OWNER_TYPE_ID = "owner_type_id";
    public static final String COL_OWNER_DISPLAY_VALUE = "owner_display_value";
    public static final String COL_OWNER_ICON_URI = "owner_icon_uri";
    public static final String COL_OWNER_URI = "owner_uri";
    public static final String COL_ABOUT_ID = "about_id";
    public static final String COL_ABOUT_TYPE_ID = "about_type_id";
    public static final String COL_LIKE_COUNT = "like_count";
    public static final String COL_IMAGE_URI = "image_uri";
    public static final String COL_PARENT_ID = "parent_id";

    // from view column names
    public static final String A_COL_DISPLAY_VALUE = "display_value";
    public static final String A_COL_CREATED_ON = "created_on";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_CONTENT = "content";
    /**
     * The v_ prefix marks derived owner values, so they do not collide with the stored
     * owner_display_value and owner_icon_uri columns.
     */
    public static final String A_COL_V_OWNER_DISPLAY_VALUE = "v_owner_display_value";
    public static final String A_COL_V_OWNER_ORGANIZATION = "v_owner_organization";
    public static final String A_COL_V_OWNER_ICON_URI = "v_owner_icon_uri";
    /**
     * liked and comment_count are computed in SQL by the CASE expressions in PROJECTION_MAP, not
     * read from a table.
     */
    public static final String A_COL_LIKED = "liked";
    public static final String A_COL_COMMENT_COUNT = "comment_count";

    // qualified column names
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID ;
    /**
     * Each qualified name prefixes the table, e.g. COL_TYPE becomes "posts.type", so the column
     * stays unambiguous when other tables are joined.
     */
    public static final String Q_COL_TYPE = TABLE_NAME + "." + COL_TYPE ;
    public static final String Q_COL_CREATOR_ID = TABLE_NAME + "." + COL_CREATOR_ID ;
    public static final String Q_COL_CREATOR_TYPE_ID = TABLE_NAME + "." + COL_CREATOR_TYPE_ID ;
    public static final String Q_COL_OWNER_ID = TABLE_NAME + "." + COL_OWNER_ID ;
    public static final String Q_COL_OWNER_TYPE_ID = TABLE_NAME + "." + COL_OWNER_TYPE_ID ;
    public static final String Q_COL_OWNER_DISPLAY_VALUE = TABLE_NAME + "." + COL_OWNER_DISPLAY_VALUE ;
    public static final String Q_COL_OWNER_ICON_URI = TABLE_NAME + "." + COL_OWNER_ICON_URI ;
    public static final String Q_COL_OWNER_URI = TABLE_NAME + "." + COL_OWNER_URI ;
    public static final String Q_COL_ABOUT_ID = TABLE_NAME + "." + COL_ABOUT_ID ;
    public static final String Q_COL_ABOUT_TYPE_ID = TABLE_NAME + "." + COL_ABOUT_TYPE_ID ;
    public static final String Q_COL_LIKE_COUNT = TABLE_NAME + "." + COL_LIKE_COUNT ;
    public static final String Q_COL_IMAGE_URI = TABLE_NAME + "." + COL_IMAGE_URI ;
    public static final String Q_COL_PARENT_ID = TABLE_NAME + "." + COL_PARENT_ID ;

    /**
     * Default projection for every finder that takes no projection: only the fourteen table
     * columns, so the derived fields stay null, false or 0 unless a caller passes a wider
     * projection.
     */
    public static final String[] PROJECTION = { COL_ID, COL_TYPE, COL_CREATOR_ID, COL_CREATOR_TYPE_ID, COL_OWNER_ID, COL_OWNER_TYPE_ID, COL_OWNER_DISPLAY_VALUE, COL_OWNER_ICON_URI, COL_OWNER_URI, COL_ABOUT_ID, COL_ABOUT_TYPE_ID, COL_LIKE_COUNT, COL_IMAGE_URI, COL_PARENT_ID };

    /**
     * Maps a result column name to the SQL expression that yields it, e.g. COL_ID to "posts._id AS
     * _id". The derived entries refer to the aliases items, owner_items, owner_users, my_items and
     * post_counts, so a query using them must join those aliases.
     */
    public static final Map<String, String> PROJECTION_MAP;

    // init the projection map
    static {
        // Filled once during class initialization, before any static method of the class can read
        // it.
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_CREATOR_ID, Q_COL_CREATOR_ID + " AS " + COL_CREATOR_ID);
        PROJECTION_MAP.put(COL_CREATOR_TYPE_ID, Q_COL_CREATOR_TYPE_ID + " AS " + COL_CREATOR_TYPE_ID);
        PROJECTION_MAP.put(COL_OWNER_ID, Q_COL_OWNER_ID + " AS " + COL_OWNER_ID);
        PROJECTION_MAP.put(COL_OWNER_TYPE_ID, Q_COL_OWNER_TYPE_ID + " AS " + COL_OWNER_TYPE_ID);
        PROJECTION_MAP.put(COL_OWNER_DISPLAY_VALUE, Q_COL_OWNER_DISPLAY_VALUE + " AS " + COL_OWNER_DISPLAY_VALUE);
        PROJECTION_MAP.put(COL_OWNER_ICON_URI, Q_COL_OWNER_ICON_URI + " AS " + COL_OWNER_ICON_URI);
        PROJECTION_MAP.put(COL_OWNER_URI, Q_COL_OWNER_URI + " AS " + COL_OWNER_URI);
        PROJECTION_MAP.put(COL_ABOUT_ID, Q_COL_ABOUT_ID + " AS " + COL_ABOUT_ID);
        PROJECTION_MAP.put(COL_ABOUT_TYPE_ID, Q_COL_ABOUT_TYPE_ID + " AS " + COL_ABOUT_TYPE_ID);
        PROJECTION_MAP.put(COL_LIKE_COUNT, Q_COL_LIKE_COUNT + " AS " + COL_LIKE_COUNT);
        PROJECTION_MAP.put(COL_IMAGE_URI, Q_COL_IMAGE_URI + " AS " + COL_IMAGE_URI);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        // The four items.* entries read from the joined items alias and keep the same column name.
        PROJECTION_MAP.put(A_COL_DISPLAY_VALUE, "items." + A_COL_DISPLAY_VALUE + " AS " + A_COL_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_CREATED_ON, "items." + A_COL_CREATED_ON + " AS " + A_COL_CREATED_ON);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items." + A_COL_UPDATED_ON + " AS " + A_COL_UPDATED_ON);
        PROJECTION_MAP.put(A_COL_CONTENT, "items." + A_COL_CONTENT + " AS " + A_COL_CONTENT);
        // Selects owner_items.display_value but renames it, because display_value is already used
        // for the post's own items row.
        PROJECTION_MAP.put(A_COL_V_OWNER_DISPLAY_VALUE, "owner_items." + A_COL_DISPLAY_VALUE + " AS " + A_COL_V_OWNER_DISPLAY_VALUE);
        PROJECTION_MAP.put(A_COL_V_OWNER_ORGANIZATION, "owner_users.organization AS " + A_COL_V_OWNER_ORGANIZATION);
        PROJECTION_MAP.put(A_COL_V_OWNER_ICON_URI, "owner_items.icon_uri AS " + A_COL_V_OWNER_ICON_URI);
        // Yields 1 when the my_items join matched a row and 0 when it did not, so initFromRowSet
        // can test for == 1.
        PROJECTION_MAP.put(A_COL_LIKED, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS liked");
        // A post with no replies has no post_counts row, so the LEFT side is NULL; the CASE turns
        // that into 0 instead of NULL.
        PROJECTION_MAP.put(A_COL_COMMENT_COUNT, "CASE WHEN post_counts.post_id IS NULL THEN 0 ELSE post_counts.comment_count END AS comment_count");
    }

    public long getId() {
        return this.id;
    }

    public void setId(long val) {
        this.id = val;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String val) {
        this.type = val;
    }

    public long getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(long val) {
        this.creatorId = val;
    }

    public int getCreatorTypeId() {
        return this.creatorTypeId;
    }

    public void setCreatorTypeId(int val) {
        this.creatorTypeId = val;
    }

    public long getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(long val) {
        this.ownerId = val;
    }

    public int getOwnerTypeId() {
        return this.ownerTypeId;
    }

    public void setOwnerTypeId(int val) {
        this.ownerTypeId = val;
    }

    public String getOwnerDisplayValue() {
        return this.ownerDisplayValue;
    }

    public void setOwnerDisplayValue(String val) {
        this.ownerDisplayValue = val;
    }

    public String getOwnerIconUri() {
        return this.ownerIconUri;
    }

    public void setOwnerIconUri(String val) {
        this.ownerIconUri = val;
    }

    public String getOwnerUri() {
        return this.ownerUri;
    }

    public void setOwnerUri(String val) {
        this.ownerUri = val;
    }

    public long getAboutId() {
        return this.aboutId;
    }

    public void setAboutId(long val) {
        this.aboutId = val;
    }

    public int getAboutTypeId() {
        return this.aboutTypeId;
    }

    public void setAboutTypeId(int val) {
        this.aboutTypeId = val;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setLikeCount(int val) {
        this.likeCount = val;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public void setImageUri(String val) {
        this.imageUri = val;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long val) {
        this.parentId = val;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String val) {
        this.displayValue = val;
    }

    public String getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(String val) {
        this.createdOn = val;
    }

    public String getUpdatedOn() {
        return this.updatedOn;
    }

    public void setUpdatedOn(String val) {
        this.updatedOn = val;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String val) {
        this.content = val;
    }

    public String getVOwnerDisplayValue() {
        return this.vOwnerDisplayValue;
    }

    public void setVOwnerDisplayValue(String val) {
        this.vOwnerDisplayValue = val;
    }

    public String getVOwnerOrganization() {
        return this.vOwnerOrganization;
    }

    public void setVOwnerOrganization(String val) {
        this.vOwnerOrganization = val;
    }

    public String getVOwnerIconUri() {
        return this.vOwnerIconUri;
    }

    public void setVOwnerIconUri(String val) {
        this.vOwnerIconUri = val;
    }

    /**
     * Boolean getter named without the get prefix.
     */
    public boolean liked() {
        return this.liked;
    }

    public void setLiked(boolean val) {
        this.liked = val;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int val) {
        this.commentCount = val;
    }

    /**
     * Looks up by primary key with the default PROJECTION.
     */
    public static Post findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    public static Post findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes under the key "id"; the inherited findByParams decides how keys become
        // conditions.
        params.put("id", id);
        return findByParams(config, projection, params);
    }

    /**
     * Ignores the row set and always returns a blank Post.
     */
    public static Post getEmptyInstance(DbRowSet rowSet) {
        return new Post();
    }

    public static Post findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null when no row set comes back; with a row set it returns the model of the last row
     * read, or null if the set is empty.
     */
    public static Post findByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return rowSet != null ? createFromRowSet(rowSet) : null;
    }

    public static List<Post> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns null if no row set comes back, otherwise a list with one Post per row, which may be
     * empty.
     */
    public static List<Post> findAllByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return rowSet != null ? createAllFromRowSet(rowSet) : null;
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    /**
     * Returns the row set without cleanup, so the caller must release it.
     */
    public static DbRowSet findRowSetByParams(AppConfig appConfig, String projection[], Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Builds a new instance for every row and keeps only the last. With rows A, B, C it returns C,
     * and with no rows it returns null.
     */
    public static Post createFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
        Post current = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            // Resolved through Post, so a static getEmptyInstance declared in Post with the same
            // signature is used instead of the one here.
            current = Post.getEmptyInstance(rowSet);
            current.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }
        // Cleanup runs only after the loop ends, because initFromRowSet reads from the set while
        // it is open.
        if (cleanupRowSet) rowSet.cleanup();
        return current;
    }

    public static Post createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Post> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Always returns a list, empty when the set has no rows, and never null.
     */
    public static List<Post> createAllFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
        List<Post> models = new ArrayList<Post>();
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            // A new instance per row is needed because the list keeps references; reusing one
            // object would leave every element holding the last row.
            Post current = null;
            current = Post.getEmptyInstance(rowSet);
            current.initFromRowSet(rowSet);
            models.add(current);
            rowSet.moveToNext();
        }
        if (cleanupRowSet) rowSet.cleanup();
        return models;
    }

    /**
     * Passes the whole list to the helper together with TABLE_NAME, so the helper receives the
     * target table along with the operations.
     */
    public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    /**
     * Returns the long from the helper; unlike the other two write methods, it passes no table
     * name.
     */
    public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Copies only the columns the row set actually has. A field whose column is missing keeps its
     * current value, which is the Java default on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (columnName.equals(COL_TYPE)) {
                this.type = rowSet.getString(COL_TYPE);
            } else if (columnName.equals(COL_CREATOR_ID)) {
                this.creatorId = rowSet.getLong(COL_CREATOR_ID);
            } else if (columnName.equals(COL_CREATOR_TYPE_ID)) {
                this.creatorTypeId = rowSet.getInt(COL_CREATOR_TYPE_ID);
            } else if (columnName.equals(COL_OWNER_ID)) {
                this.ownerId = rowSet.getLong(COL_OWNER_ID);
            } else if (columnName.equals(COL_OWNER_TYPE_ID)) {
                this.ownerTypeId = rowSet.getInt(COL_OWNER_TYPE_ID);
            } else if (columnName.equals(COL_OWNER_DISPLAY_VALUE)) {
                this.ownerDisplayValue = rowSet.getString(COL_OWNER_DISPLAY_VALUE);
            } else if (columnName.equals(COL_OWNER_ICON_URI)) {
                this.ownerIconUri = rowSet.getString(COL_OWNER_ICON_URI);
            } else if (columnName.equals(COL_OWNER_URI)) {
                this.ownerUri = rowSet.getString(COL_OWNER_URI);
            } else if (columnName.equals(COL_ABOUT_ID)) {
                this.aboutId = rowSet.getLong(COL_ABOUT_ID);
            } else if (columnName.equals(COL_ABOUT_TYPE_ID)) {
                this.aboutTypeId = rowSet.getInt(COL_ABOUT_TYPE_ID);
            } else if (columnName.equals(COL_LIKE_COUNT)) {
                this.likeCount = rowSet.getInt(COL_LIKE_COUNT);
            } else if (columnName.equals(COL_IMAGE_URI)) {
                this.imageUri = rowSet.getString(COL_IMAGE_URI);
            } else if (columnName.equals(COL_PARENT_ID)) {
                this.parentId = rowSet.getLong(COL_PARENT_ID);
            } else if (columnName.equals(A_COL_DISPLAY_VALUE)) {
                this.displayValue = rowSet.getString(A_COL_DISPLAY_VALUE);
            } else if (columnName.equals(A_COL_CREATED_ON)) {
                this.createdOn = rowSet.getString(A_COL_CREATED_ON);
            } else if (columnName.equals(A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(A_COL_UPDATED_ON);
            } else if (columnName.equals(A_COL_CONTENT)) {
                this.content = rowSet.getString(A_COL_CONTENT);
            } else if (columnName.equals(A_COL_V_OWNER_DISPLAY_VALUE)) {
                this.vOwnerDisplayValue = rowSet.getString(A_COL_V_OWNER_DISPLAY_VALUE);
            } else if (columnName.equals(A_COL_V_OWNER_ORGANIZATION)) {
                this.vOwnerOrganization = rowSet.getString(A_COL_V_OWNER_ORGANIZATION);
            } else if (columnName.equals(A_COL_V_OWNER_ICON_URI)) {
                this.vOwnerIconUri = rowSet.getString(A_COL_V_OWNER_ICON_URI);
            } else if (columnName.equals(A_COL_LIKED)) {
                // Any value other than 1, including 0, leaves liked false.
                this.liked = rowSet.getInt(A_COL_LIKED) == 1;
            } else if (columnName.equals(A_COL_COMMENT_COUNT)) {
                this.commentCount = rowSet.getInt(A_COL_COMMENT_COUNT);
            }
        }
    }
}
