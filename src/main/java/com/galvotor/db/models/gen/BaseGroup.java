/*
 * Maps rows of the groups table in the "conference" database to Group objects carrying position,
 * name and color. Column constants feed the DDL, the default projection, the aliased projection
 * map and initFromRowSet. Finders pass DB_ID and TABLE_NAME to the inherited findByParams, then
 * step the returned DbRowSet's cursor, filling a new Group per row before cleaning the row set up.
 * Inserts, single operations and batches go to the helper AppConfig returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseGroup extends BaseModel {

    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "groups";
    public static final String COL_ID = "_id";
    public static final String COL_POSITION = "position";
    public static final String COL_NAME = "name";
    public static final String COL_COLOR = "color";
    public static final String Q_COL_ID = "groups._id";
    public static final String Q_COL_POSITION = "groups.position";
    public static final String Q_COL_NAME = "groups.name";
    public static final String Q_COL_COLOR = "groups.color";
    /**
     * Default columns for finder overloads without a projection argument.
     */
    public static final String[] PROJECTION = { COL_ID, COL_POSITION, COL_NAME,
        COL_COLOR };
    /**
     * e.g. "color" maps to "groups.color AS color", which qualifies the column for joins while
     * keeping the bare result name that initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_COLOR, Q_COL_COLOR + " AS " + COL_COLOR);
    }
    /**
     * position and name must be non-null, while color may be null. position is stored as INTEGER
     * and read with getInt, so stored values must stay within int range.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
        + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_POSITION
        + " INTEGER NOT NULL, " + COL_NAME + " TEXT NOT NULL, " + COL_COLOR
        + " TEXT);";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME
        + ";";
    /**
     * Empties the table but keeps it, unlike DROP_SQL, which removes it.
     */
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    private long id;
    /**
     * On a fresh instance, position stays 0 and name and color stay null when their columns are
     * left out of the projection.
     */
    private int position;
    private String name;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public static Group findById(AppConfig appConfig, long id) {
        return findById(appConfig, PROJECTION, id);
    }

    /**
     * The map holds the single key "id" and is passed unchanged to findByParams; if several rows
     * come back, the last one wins.
     */
    public static Group findById(AppConfig appConfig, String[] projection,
            long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(appConfig, projection, params);
    }

    /**
     * The row set is unused; each call returns a new, empty Group.
     */
    public static Group getEmptyInstance(DbRowSet dbRowSet) {
        return new Group();
    }

    public static Group findByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static Group findByParams(AppConfig appConfig, String[] projection,
            Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
        // A null row set gives null; otherwise the row set is read once and cleaned up.
        return dbRowSet == null ? null : createFromRowSet(dbRowSet);
    }

    public static List<Group> findAllByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<Group> findAllByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
        // Gives null when no row set comes back and an empty list when the row set has no rows.
        return dbRowSet == null ? null : createAllFromRowSet(dbRowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig,
            String[] projection, Map<String, Object> params) {
        // The row set is returned without cleanup, so the caller must release it.
        return findByParams(appConfig, DB_ID, TABLE_NAME,
            projection, params);
    }

    /**
     * Each row replaces the previous result. If rows with positions 1 and 2 come back in that
     * order, the Group with position 2 is returned; with no rows the result is null.
     */
    public static Group createFromRowSet(DbRowSet dbRowSet, boolean cleanup) {
        Group thisGroup = null;

        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            // The call goes through Group, so a static getEmptyInstance declared in Group takes
            // precedence over this one.
            thisGroup = Group.getEmptyInstance(dbRowSet);
            thisGroup.initFromRowSet(dbRowSet);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisGroup;
    }

    public static Group createFromRowSet(DbRowSet dbRowSet) {
        return createFromRowSet(dbRowSet, true);
    }

    public static List<Group> createAllFromRowSet(DbRowSet dbRowSet) {
        return createAllFromRowSet(dbRowSet, true);
    }

    /**
     * The list keeps the row set's order; nothing here sorts by position.
     */
    public static List<Group> createAllFromRowSet(DbRowSet dbRowSet,
            boolean cleanup) {
        List<Group> thisGroups = new ArrayList<Group>();

        dbRowSet.moveToFirst();
        while (!dbRowSet.isAfterLast()) {
            Group thisGroup = Group.getEmptyInstance(dbRowSet);
            thisGroup.initFromRowSet(dbRowSet);
            thisGroups.add(thisGroup);
            dbRowSet.moveToNext();
        }

        if (cleanup) {
            dbRowSet.cleanup();
        }

        return thisGroups;
    }

    /**
     * The helper for DB_ID receives the operations with the table name; failures propagate.
     */
    public static void batchProcess(AppConfig appConfig,
            List<DbOperation> operations) throws Exception {
        appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    /**
     * Only the operation goes to the helper here; the returned long comes from it.
     */
    public static long processInsertOperation(AppConfig appConfig,
            DbOperation operation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Reads only the columns the row set contains and ignores other names. Fields without a column
     * keep their earlier values.
     */
    public void initFromRowSet(DbRowSet dbRowSet) {
        // Iterate through the row set's columns, setting the matching
        // fields where available
        for (String colName : dbRowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                id = dbRowSet.getLong(COL_ID);
            } else if (colName.equals(COL_POSITION)) {
                // position is read as an int to match the field.
                position = dbRowSet.getInt(COL_POSITION);
            } else if (colName.equals(COL_NAME)) {
                name = dbRowSet.getString(COL_NAME);
            } else if (colName.equals(COL_COLOR)) {
                color = dbRowSet.getString(COL_COLOR);
            }
        }
    }

}
