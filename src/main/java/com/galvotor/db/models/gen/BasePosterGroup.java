/*
 * Maps rows of the poster_groups link table, each pairing a poster id with a group id, to
 * PosterGroup objects. Finders send a projection and a parameter map to the inherited
 * findByParams. The factory methods turn the row set into objects, calling getEmptyInstance and
 * initFromRowSet for each row. Writes go as DbOperation objects to the helper for DB_ID, and the
 * table has no _id column of its own.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.PosterGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePosterGroup extends BaseModel {
    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "poster_groups";

    public static final String COL_POSTER_ID = "poster_id";
	public static final String Q_COL_POSTER_ID = "poster_groups.poster_id";

    public static final String COL_GROUP_ID = "group_id";
	public static final String Q_COL_GROUP_ID = "poster_groups.group_id";

    public static final String[] PROJECTION = {
            COL_POSTER_ID,
            COL_GROUP_ID
    };

    public static final Map<String,String> PROJECTION_MAP = new HashMap<String,String>();

    static {
        PROJECTION_MAP.put(COL_POSTER_ID, Q_COL_POSTER_ID + " AS " + COL_POSTER_ID);
        PROJECTION_MAP.put(COL_GROUP_ID, Q_COL_GROUP_ID + " AS " + COL_GROUP_ID);
    }

    /**
     * The composite primary key forbids storing the same poster and group pair twice, and both ids
     * are NOT NULL, so each row is one link between one poster and one group.
     */
    public static final String CREATE_SQL = "CREATE TABLE poster_groups (poster_id INTEGER NOT NULL, group_id INTEGER NOT NULL, PRIMARY KEY(poster_id, group_id));";

    public static final String DROP_SQL =	"DROP TABLE IF EXISTS poster_groups;";

    public static final String DELETE_SQL =	"DELETE FROM poster_groups;";

    /**
     * Both ids stay 0 until initFromRowSet or a setter fills them.
     */
    private long posterId;
    private long groupId;

    public long getPosterId(){
        return posterId;
    }

    public void setPosterId(long posterId){
        this.posterId = posterId;
    }

    public long getGroupId(){
        return groupId;
    }

    public void setGroupId(long groupId){
        this.groupId = groupId;
    }

        /* Finder methods */


    public static PosterGroup getEmptyInstance(DbRowSet rowSet) {
        return new PosterGroup();
    }

    public static PosterGroup findByParams(AppConfig config, Map<String,Object> params) {
	    return findByParams(config, PROJECTION, params);
    }

	public static PosterGroup findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        // Null when no row set comes back or it has zero rows; when several links match, the one
        // from the last row is returned, so use findAllByParams when a match can span several
        // rows.
        return rowSet == null ? null : createFromRowSet(rowSet);
	}

    public static List<PosterGroup> findAllByParams(AppConfig config, Map<String,Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    public static List<PosterGroup> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        // Returns the row set unread and without calling cleanup; the caller is responsible for
        // cleanup.
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /* Factory methods */

    public static PosterGroup createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        // Each row overwrites target, so only the last row's PosterGroup survives; an empty row
        // set leaves null.
        PosterGroup target = null;
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            target = PosterGroup.getEmptyInstance(rowSet);
            target.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        if (cleanup) {
            rowSet.cleanup();
        }

        return target;
    }

    public static PosterGroup createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

    public static List<PosterGroup> createAllFromRowSet(DbRowSet rowSet){
		return createAllFromRowSet(rowSet, true);
	}

    public static List<PosterGroup> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<PosterGroup> resultList = new ArrayList<PosterGroup>();
        // Rows (1, 5) and (1, 7) give a two-element list in that order; zero rows give an empty
        // list.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            PosterGroup target = PosterGroup.getEmptyInstance(rowSet);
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
		config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
	}

	public static void processOperation(AppConfig config, DbOperation operation) throws Exception {
        config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
	}


	/**
	 * Takes no TABLE_NAME, unlike the two methods above, and returns the long from the helper.
	 */
	public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(operation);
    }

	/* Called by factory methods to setup this instance based on provided rowSet */

    public void initFromRowSet(DbRowSet rowSet) {
        // Reads only the two id columns; any other column is ignored, and a missing one leaves its
        // field unchanged.
        for (String column : rowSet.getColumnNames()) {
            if (column.equals(COL_POSTER_ID)) {
                this.posterId = rowSet.getLong(COL_POSTER_ID);
            } else if (column.equals(COL_GROUP_ID)) {
                this.groupId = rowSet.getLong(COL_GROUP_ID);
            }
        }
    }

}
