/*
 * Maps rows of the posters table in the conference database to Poster objects. Static finders pass
 * a projection and a parameter map to the inherited findByParams. The factory methods then walk
 * the returned row set, creating an object per row with getEmptyInstance and filling it with
 * initFromRowSet. The column constants, PROJECTION_MAP and the CREATE, DROP and DELETE statements
 * describe the table, while the A_COL names describe values taken from other tables. Writes go as
 * DbOperation objects to the helper that config returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Poster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePoster extends BaseModel {
    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "posters";

    /**
     * Each COL_ constant is the bare column name used as a result alias and in PROJECTION; its
     * Q_COL_ twin prefixes the table name so the column stays unambiguous in joined queries.
     */
    public static final String COL_ID = "_id";
	public static final String Q_COL_ID = "posters._id";

    public static final String COL_INSTITUTION = "institution";
	public static final String Q_COL_INSTITUTION = "posters.institution";

    public static final String COL_GROUP_NAMES = "group_names";
	public static final String Q_COL_GROUP_NAMES = "posters.group_names";

    public static final String COL_LOCATION_ID = "location_id";
	public static final String Q_COL_LOCATION_ID = "posters.location_id";

    public static final String COL_LOCATION = "location";
	public static final String Q_COL_LOCATION = "posters.location";

    /**
     * Default column list for the finders: the five stored columns and none of the A_COL aliases.
     */
    public static final String[] PROJECTION = {
            COL_ID,
            COL_INSTITUTION,
            COL_GROUP_NAMES,
            COL_LOCATION_ID,
            COL_LOCATION
    };

    /**
     * Maps each result alias to the SQL expression that yields it, for example location to
     * "posters.location AS location"; it is filled once by the static block below.
     */
    public static final Map<String,String> PROJECTION_MAP = new HashMap<String,String>();

    /**
     * The expressions for the A_COL aliases in PROJECTION_MAP refer to items, features, my_items,
     * grouped_actions and collateral_owners, so a query that selects them must bring those tables
     * into its FROM clause.
     */
    public static final String A_COL_TITLE = "title";

    public static final String A_COL_UPDATED_ON = "updated_on";

    public static final String A_COL_CONTENT = "content";

    public static final String A_COL_ICON_URI = "icon_uri";

    public static final String A_COL_MAP_ID = "map_id";

    public static final String A_COL_IS_MY_POSTER = "is_my_poster";

    public static final String A_COL_PENDING_ACTIONS = "pending_actions";

    public static final String A_COL_HAS_COLLATERAL = "has_collateral";

    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_INSTITUTION, Q_COL_INSTITUTION + " AS " + COL_INSTITUTION);
        PROJECTION_MAP.put(COL_GROUP_NAMES, Q_COL_GROUP_NAMES + " AS " + COL_GROUP_NAMES);
        PROJECTION_MAP.put(COL_LOCATION_ID, Q_COL_LOCATION_ID + " AS " + COL_LOCATION_ID);
        PROJECTION_MAP.put(COL_LOCATION, Q_COL_LOCATION + " AS " + COL_LOCATION);
        PROJECTION_MAP.put(A_COL_TITLE, "items.display_value AS " + A_COL_TITLE);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS " + A_COL_UPDATED_ON);
        PROJECTION_MAP.put(A_COL_CONTENT, "items.content AS " + A_COL_CONTENT);
        PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
        PROJECTION_MAP.put(A_COL_MAP_ID, "features.map_id AS " + A_COL_MAP_ID);
        // Turns the presence of a matching my_items row into 0 or 1: a null z_id, as from an outer
        // join that found nothing, gives 0, and initFromRowSet reads 1 as true.
        PROJECTION_MAP.put(A_COL_IS_MY_POSTER, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_MY_POSTER);
        PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
        PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
    }

    /**
     * Only the five base columns are stored; _id is assigned by AUTOINCREMENT when an insert
     * leaves it out, and no column is NOT NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE posters (_id INTEGER PRIMARY KEY AUTOINCREMENT, institution TEXT, group_names TEXT, location_id INTEGER, location TEXT);";

    public static final String DROP_SQL =	"DROP TABLE IF EXISTS posters;";

    public static final String DELETE_SQL =	"DELETE FROM posters;";

    private long id;
    private String institution;
    private String groupNames;
    private long locationId;
    private String location;

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public String getInstitution(){
        return institution;
    }

    public void setInstitution(String institution){
        this.institution = institution;
    }

    public String getGroupNames(){
        return groupNames;
    }

    public void setGroupNames(String groupNames){
        this.groupNames = groupNames;
    }

    public long getLocationId(){
        return locationId;
    }

    public void setLocationId(long locationId){
        this.locationId = locationId;
    }

    public String getLocation(){
        return location;
    }

    public void setLocation(String location){
        this.location = location;
    }

    //Additional properties

    /* Properties from items table */

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String updatedOn;

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String iconUri;

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    /* Properties from features table */

    private long mapId;

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    /* Properties from my_items table */

    private boolean isMyPoster;

    public boolean isMyPoster() {
        return isMyPoster;
    }

    public void setIsMyPoster(boolean myPoster) {
        isMyPoster = myPoster;
    }

    /* Properties from grouped_actions table */

    private String pendingActions;

    public String getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(String pendingActions) {
        this.pendingActions = pendingActions;
    }

    /* Properties from collateral_owners table */

    private boolean hasCollateral;

    public boolean hasCollateral() {
        return hasCollateral;
    }

    public void setHasCollateral(boolean hasCollateral) {
        this.hasCollateral = hasCollateral;
    }

    /* Finder methods */

	public static Poster findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    public static Poster findById(AppConfig config, String[] projection, long id) {
            // Puts the id in a one-entry map under the key "id", not the column name "_id", and
            // delegates to findByParams, so it returns the same results and nulls as that method.
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("id", id);
            return findByParams(config, projection, params);
    }

    /**
     * Ignores the row set and returns a fresh Poster; the factory methods call
     * Poster.getEmptyInstance once per row.
     */
    public static Poster getEmptyInstance(DbRowSet rowSet) {
        return new Poster();
    }

    public static Poster findByParams(AppConfig config, Map<String,Object> params) {
	    return findByParams(config, PROJECTION, params);
    }

	public static Poster findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		// A null row set yields null; a row set with zero rows also yields null, and one with
		// several rows yields a Poster built from the last row.
		DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
	}

    public static List<Poster> findAllByParams(AppConfig config, Map<String,Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    public static List<Poster> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        // Null only when no row set comes back; zero rows give an empty list.
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Hands back the row set without reading it or calling cleanup, so the caller is responsible
     * for cleanup.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /* Factory methods */

    public static Poster createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        // Stays null when the row set is empty; each pass replaces it, so with three rows the
        // first two objects are dropped and the third is returned.
        Poster target = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            target = Poster.getEmptyInstance(rowSet);
            target.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // Runs after the loop, once every row has been read; the one-argument form always passes
        // true.
        if (cleanup) {
            rowSet.cleanup();
        }

        return target;
    }

    public static Poster createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

    public static List<Poster> createAllFromRowSet(DbRowSet rowSet){
		return createAllFromRowSet(rowSet, true);
	}

    /**
     * Builds one Poster per row in row order, so three rows give a three-element list; an empty
     * row set gives an empty list, not null.
     */
    public static List<Poster> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Poster> resultList = new ArrayList<Poster>();
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            Poster target = Poster.getEmptyInstance(rowSet);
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
		// Hands the whole list and TABLE_NAME to the helper chosen by DB_ID; any exception from
		// the helper passes straight to the caller.
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(AppConfig config, DbOperation operation) throws Exception {
        config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}


	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
        // Unlike the two methods above it passes no TABLE_NAME, only the operation, and returns
        // the long the helper produces.
        return config.getDbHelper(DB_ID).processInsertOperation(operation);
    }

	/* Called by factory methods to setup this instance based on provided rowSet */

    public void initFromRowSet(DbRowSet rowSet) {
        // Walks only the columns the row set holds, so fields for absent columns are untouched;
        // with only _id and location present, a new instance keeps institution null and locationId
        // 0. Unknown column names are skipped.
        for (String column : rowSet.getColumnNames()) {
            if (column.equals(COL_ID)) {
                this.id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_INSTITUTION)) {
                this.institution = rowSet.getString(COL_INSTITUTION);
            } else if (column.equals(COL_GROUP_NAMES)) {
                this.groupNames = rowSet.getString(COL_GROUP_NAMES);
            } else if (column.equals(COL_LOCATION_ID)) {
                this.locationId = rowSet.getLong(COL_LOCATION_ID);
            } else if (column.equals(COL_LOCATION)) {
                this.location = rowSet.getString(COL_LOCATION);
            } else if (column.equals(A_COL_TITLE)) {
                this.title = rowSet.getString(A_COL_TITLE);
            } else if (column.equals(A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(A_COL_UPDATED_ON);
            } else if (column.equals(A_COL_CONTENT)) {
                this.content = rowSet.getString(A_COL_CONTENT);
            } else if (column.equals(A_COL_ICON_URI)) {
                this.iconUri = rowSet.getString(A_COL_ICON_URI);
            } else if (column.equals(A_COL_MAP_ID)) {
                this.mapId = rowSet.getLong(A_COL_MAP_ID);
            } else if (column.equals(A_COL_IS_MY_POSTER)) {
                // Only an exact 1 becomes true; 0 or any other integer gives false.
                this.isMyPoster = rowSet.getInt(A_COL_IS_MY_POSTER) == 1;
            } else if (column.equals(A_COL_PENDING_ACTIONS)) {
                this.pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
            } else if (column.equals(A_COL_HAS_COLLATERAL)) {
                this.hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
            }
        }
    }

}
