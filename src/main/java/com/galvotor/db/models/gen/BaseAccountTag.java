/*
 * Table model for account_tags, which pairs a tag id with an item key id under a composite primary
 * key in the "conference" database. Static finders query that table and turn the row set into
 * AccountTag objects, cleaning up the row set by default. Instances fill their two fields back
 * from a row set. Raw operations are forwarded to the database helper for the same database id.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.AccountTag;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAccountTag extends BaseModel {
    public static final String CREATE_SQL =
        "CREATE TABLE account_tags (tag_id INTEGER NOT NULL, item_key_id INTEGER NOT NULL, PRIMARY KEY(tag_id, item_key_id));";
    public static final String DELETE_SQL =
        "DELETE FROM account_tags;";
    public static final String DROP_SQL =
        "DROP TABLE IF EXISTS account_tags;";
    /**
     * Default column list for the finder overloads that take no projection.
     */
    public static final String[] PROJECTION = {
        "tag_id",
        "item_key_id"
    };
    /**
     * Maps each bare column name to its qualified select expression, for example "tag_id" to
     * "account_tags.tag_id AS tag_id"; it is filled by the static block below.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    private long tagId;
    private int itemKeyId;

    public BaseAccountTag() {
        super();
    }

    public long getTagId() {
        return this.tagId;
    }

    public void setTagId(long id) {
        this.tagId = id;
    }

    public int getItemKeyId() {
        return this.itemKeyId;
    }

    public void setItemKeyId(int id) {
        this.itemKeyId = id;
    }

    /**
     * The row set is ignored; each row gets a blank AccountTag that initFromRowSet fills
     * afterwards.
     */
    public static AccountTag getEmptyInstance(DbRowSet rowSet) {
        return new AccountTag();
    }

    public static AccountTag findByParams(AppConfig appConfig, Map<String, Object> params) {
        return findByParams(appConfig, PROJECTION, params);
    }

    public static AccountTag findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        // A null row set yields null rather than a record.
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        return rowSet == null ? null : createFromRowSet(rowSet);
    }

    public static List<AccountTag> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
        return findAllByParams(appConfig, PROJECTION, params);
    }

    public static List<AccountTag> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
        // Returns null, not an empty list, when there is no row set at all; an empty row set gives
        // an empty list.
        return rowSet == null ? null : createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
        return findRowSetByParams(appConfig, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
        return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Walks every row but keeps only the last, so several matches return the final one and no rows
     * return null. With cleanup false the row set stays open for the caller.
     */
    public static AccountTag createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        AccountTag returnedValue = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            returnedValue = AccountTag.getEmptyInstance(rowSet);
            returnedValue.initFromRowSet(rowSet);
        }

        if (cleanup)
            rowSet.cleanup();

        return returnedValue;
    }

    public static AccountTag createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<AccountTag> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one record per row in row order; with cleanup true the row set is cleaned up after
     * the loop and must not be reused.
     */
    public static List<AccountTag> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<AccountTag> returnedValue = new ArrayList<>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            AccountTag record = AccountTag.getEmptyInstance(rowSet);
            record.initFromRowSet(rowSet);
            returnedValue.add(record);
        }

        if (cleanup)
            rowSet.cleanup();

        return returnedValue;
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> items) throws Exception {
          // Passes the whole list to the helper in one call, tagged with this table's name.
          appConfig.getDbHelper(DB_ID).batchProcess(items, AccountTag.TABLE_NAME);
    }

    public static void  processOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
            appConfig.getDbHelper(DB_ID).processOperation(dbOperation, AccountTag.TABLE_NAME);
    }

    /**
     * Unlike the other processing calls, no table name is passed here.
     */
    public static long processInsertOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
        return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOperation);
    }

    /**
     * Only columns present in the row set are copied, so a narrower projection leaves the other
     * field unchanged, which is zero on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String columnName : rowSet.getColumnNames()) {
            if (columnName.equals(COL_TAG_ID)) {
                this.tagId = rowSet.getLong(COL_TAG_ID);
            }

            if (columnName.equals(COL_ITEM_KEY_ID)) {
                this.itemKeyId = rowSet.getInt(COL_ITEM_KEY_ID);
            }
        }
    }

    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "account_tags";

    public static final String COL_TAG_ID = "tag_id";
    public static final String COL_ITEM_KEY_ID = "item_key_id";

    /**
     * Table-qualified column forms used to build the PROJECTION_MAP entries.
     */
    public static final String Q_COL_TAG_ID = TABLE_NAME + "." + COL_TAG_ID;
    public static final String Q_COL_ITEM_KEY_ID = TABLE_NAME + "." + COL_ITEM_KEY_ID;

    static {
        PROJECTION_MAP.put(COL_TAG_ID, Q_COL_TAG_ID + " AS " + COL_TAG_ID);
        PROJECTION_MAP.put(COL_ITEM_KEY_ID, Q_COL_ITEM_KEY_ID + " AS " + COL_ITEM_KEY_ID);
    }
}
