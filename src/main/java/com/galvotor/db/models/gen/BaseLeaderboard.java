/*
 * Maps one row of the leaderboard table in the conference database to a plain object, together
 * with two display columns taken from user_items, and provides static query, build and write
 * helpers. Queries run the five-argument findByParams with DB_ID and TABLE_NAME. createFromRowSet
 * or createAllFromRowSet then walk the row set and fill objects through initFromRowSet. Writes
 * pass DbOperation objects to the helper that config returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Leaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLeaderboard extends BaseModel {
    // Database identifier
    public static final String DB_ID = "conference";

    // Table identifier
    public static final String TABLE_NAME = "leaderboard";

    // Column identifiers
    public static final String COL_ID = "_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_POINTS = "points";
    public static final String COL_RANK = "rank";

    // Joined column identifiers
    public static final String A_COL_FULL_NAME = "full_name";
    public static final String A_COL_ICON_URI = "icon_uri";

    // Qualified column identifiers
    public static final String Q_COL_ID = "leaderboard._id";
    public static final String Q_COL_USER_ID = "leaderboard.user_id";
    public static final String Q_COL_POINTS = "leaderboard.points";
    public static final String Q_COL_RANK = "leaderboard.rank";

    // Default projection
    public static final String[] PROJECTION = new String[] {
        "_id",
        "user_id",
        "points",
        "rank"
    };

    // Projection map
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        PROJECTION_MAP.put("_id", "leaderboard._id AS _id");
        PROJECTION_MAP.put("user_id", "leaderboard.user_id AS user_id");
        PROJECTION_MAP.put("points", "leaderboard.points AS points");
        PROJECTION_MAP.put("rank", "leaderboard.rank AS rank");
        // The joined entries alias user_items columns to the names initFromRowSet looks for. For
        // example, user_items.display_value AS full_name fills fullName.
        PROJECTION_MAP.put("full_name", "user_items.display_value AS full_name");
        PROJECTION_MAP.put("icon_uri", "user_items.icon_uri AS icon_uri");
    }

    // Schema creation
    public static final String DROP_SQL = "DROP TABLE IF EXISTS leaderboard;";
    /**
     * DELETE_SQL clears the rows but keeps the table. If the table already exists, DROP_SQL has to
     * run before CREATE_SQL, because CREATE_SQL lacks IF NOT EXISTS.
     */
    public static final String DELETE_SQL = "DELETE FROM leaderboard;";

    /**
     * Every stored column is NOT NULL, and rank is stored as given; none of the code here computes
     * it.
     */
    public static final String CREATE_SQL = "CREATE TABLE leaderboard (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "user_id INTEGER NOT NULL, " +
        "points INTEGER NOT NULL, " +
        "rank INTEGER NOT NULL);";

    /**
     * fullName and iconUri have no table column and stay null unless the row set carries full_name
     * and icon_uri. rank is an int, while the other numbers are long.
     */
    private long id;
    private long userId;
    private long points;
    private int rank;
    private String fullName;
    private String iconUri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public static Leaderboard findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    /**
     * Looks up by the key id. The result is null when the query gives no row set or no rows;
     * otherwise it is the last row read.
     */
    public static Leaderboard findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(config, projection, params);
    }

    /**
     * Ignores rowSet and returns a new Leaderboard for each call.
     */
    public static Leaderboard getEmptyInstance(DbRowSet rowSet) {
        return new Leaderboard();
    }

    public static Leaderboard findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * A null row set stays null; otherwise the row set is converted and cleaned up by
     * createFromRowSet.
     */
    public static Leaderboard findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet result = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (result == null) ? null : createFromRowSet(result);
    }

    public static List<Leaderboard> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * A null row set from the query stays null, while zero rows give an empty list.
     */
    public static List<Leaderboard> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet result = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (result == null) ? null : createAllFromRowSet(result);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Returns the row set without cleanup; closing it is the caller's job.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Every row is read, but each one replaces the previous object, so two matching rows yield the
     * second. An empty row set yields null.
     */
    public static Leaderboard createFromRowSet(DbRowSet rowSet, boolean mustClose) {
        Leaderboard leaderboard = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            leaderboard = Leaderboard.getEmptyInstance(rowSet);
            leaderboard.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (mustClose) {
            rowSet.cleanup();
        }

        return leaderboard;
    }

    public static Leaderboard createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Leaderboard> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Adds one object per row in cursor order. With mustClose false, the row set stays open with
     * its cursor past the end.
     */
    public static List<Leaderboard> createAllFromRowSet(DbRowSet rowSet, boolean mustClose) {
        List<Leaderboard> objs = new ArrayList<Leaderboard>();
        Leaderboard tempObj = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            tempObj = Leaderboard.getEmptyInstance(rowSet);
            tempObj.initFromRowSet(rowSet);

            objs.add(tempObj);

            rowSet.moveToNext();
        }

        if (mustClose) {
            rowSet.cleanup();
        }

        return objs;
    }

    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception {
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * Returns the helper's long result; only op is passed, not TABLE_NAME.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * Fills only the fields whose columns are present and skips unknown columns. A row set holding
     * just the four PROJECTION names sets id, userId, points and rank, and leaves fullName and
     * iconUri null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String column : rowSet.getColumnNames()) {
            if (column.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_USER_ID)) {
                userId = rowSet.getLong(COL_USER_ID);
            } else if (column.equals(COL_POINTS)) {
                points = rowSet.getLong(COL_POINTS);
            } else if (column.equals(COL_RANK)) {
                // rank is read with getInt to match its int field; every other numeric column uses
                // getLong.
                rank = rowSet.getInt(COL_RANK);
            } else if (column.equals(A_COL_FULL_NAME)) {
                fullName = rowSet.getString(A_COL_FULL_NAME);
            } else if (column.equals(A_COL_ICON_URI)) {
                iconUri = rowSet.getString(A_COL_ICON_URI);
            }
        }
    }
}
