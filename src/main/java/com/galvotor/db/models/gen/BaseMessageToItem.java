/*
 * Holds the schema and row mapping for the message_to_items table of the "conference" database;
 * each row pairs a message_id with a z_id and a z_type_id. Lookups go through the inherited
 * findByParams with DB_ID and TABLE_NAME. They turn the returned DbRowSet into MessageToItem
 * objects through createFromRowSet or createAllFromRowSet, which use getEmptyInstance and
 * initFromRowSet. There is no single-column key and no findById, so lookups take a parameter map
 * only.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.MessageToItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMessageToItem extends BaseModel {
    public static final String DB_ID = "conference";
    public static final String TABLE_NAME = "message_to_items";

    public static final String Q_COL_MESSAGE_ID = TABLE_NAME + ".message_id";
    public static final String Q_COL_Z_ID = TABLE_NAME + ".z_id";
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + ".z_type_id";

    public static final String COL_MESSAGE_ID = "message_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";

    /**
     * The primary key spans all three columns, so a row that matches an existing one in all three
     * is rejected. Any other combination is allowed, for example the same message_id with two
     * different z_id values.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
        " (" + COL_MESSAGE_ID + " INTEGER NOT NULL" +
        ", " + COL_Z_ID + " INTEGER NOT NULL" +
        ", " + COL_Z_TYPE_ID + " INTEGER NOT NULL" +
        ", PRIMARY KEY (" + COL_MESSAGE_ID + ", " + COL_Z_ID + ", " + COL_Z_TYPE_ID + ")" +
        ");";
    
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    
    public static final String[] PROJECTION = new String[] {
        COL_MESSAGE_ID, COL_Z_ID, COL_Z_TYPE_ID
    };

    /**
     * Each entry is aliased back to its bare column name, which is the name initFromRowSet
     * matches.
     */
    public static final Map<String, String> PROJECTION_MAP;
    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_MESSAGE_ID, Q_COL_MESSAGE_ID + " AS " + COL_MESSAGE_ID);
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    }
    /**
     * zTypeId is held as long here and read with getLong.
     */
    private long messageId;
    private long zId;
    private long zTypeId;
    
    public long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getZId() {
        return this.zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }

    public long getZTypeId() {
        return this.zTypeId;
    }

    public void setZTypeId(long zTypeId) {
        this.zTypeId = zTypeId;
    }

    /**
     * Ignores the row set and always returns a new MessageToItem.
     */
    public static MessageToItem getEmptyInstance(DbRowSet rowSet) {
        return new MessageToItem();
    }

    public static MessageToItem findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null when the inherited query gives no row set and also when the row set has no
     * rows. A non-null row set is cleaned up before returning.
     */
    public static MessageToItem findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        } else {
            return createFromRowSet(rowSet);
        }
    }

    public static List<MessageToItem> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Returns null only for a null row set; an empty row set gives an empty list.
     */
    public static List<MessageToItem> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        if (rowSet == null) {
            return null;
        } else {
            return createAllFromRowSet(rowSet);
        }
    }
    
    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * The returned row set is not released here, so the caller must clean it up.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Every row is turned into an object, but only the last one survives: for two rows the second
     * is returned, and for none the result is null.
     */
    public static MessageToItem createFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        MessageToItem modelObj = null;

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            modelObj = MessageToItem.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObj;
    }

    public static MessageToItem createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<MessageToItem> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Creates one object per row in order. cleanup runs after the loop only when releaseRowSet is
     * true.
     */
    public static List<MessageToItem> createAllFromRowSet(DbRowSet rowSet, boolean releaseRowSet) {
        List<MessageToItem> modelObjs = new ArrayList<MessageToItem>();

        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            MessageToItem modelObj = MessageToItem.getEmptyInstance(rowSet);
            modelObj.initFromRowSet(rowSet);
            modelObjs.add(modelObj);
        }

        if (releaseRowSet) {
            rowSet.cleanup();
        }

        return modelObjs;
    }

    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception {
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike batchProcess and processOperation, TABLE_NAME is not passed to the helper here; the
     * helper's long result is returned as is.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * A column absent from the row set leaves its field unchanged, and unknown column names are
     * ignored.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String colName : rowSet.getColumnNames()) {
              if (colName.equals(COL_MESSAGE_ID)) { messageId = rowSet.getLong(COL_MESSAGE_ID); }
              else 
              if (colName.equals(COL_Z_ID)) { zId = rowSet.getLong(COL_Z_ID); }
              else 
              if (colName.equals(COL_Z_TYPE_ID)) { zTypeId = rowSet.getLong(COL_Z_TYPE_ID); }
        }
    }

}
