/*
 * Maps the conference database's collateral table to a model. It holds the table's SQL, column
 * names and projection, fills a Collateral's fields from the current row of a DbRowSet, and hands
 * batch writes to the conference DbHelper. Only six of the eleven columns become fields; owner_id,
 * owner_type_id, value, media_type and updated_on are named for queries but never read into the
 * model.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Collateral;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row model for "collateral": files and links attached to an owner item (owner_id, owner_type_id).
 */
public class BaseCollateral extends BaseModel {

    /**
     * Key passed to AppConfig.getDbHelper, so batchProcess writes to the conference database
     * rather than the shared one.
     */
    public static final String DB_ID = "conference";

    public static final String TABLE_NAME = "collateral";

    /* Columns */
    public static final String COL_ID = "_id";
    public static final String COL_OWNER_ID = "owner_id";
    public static final String COL_OWNER_TYPE_ID = "owner_type_id";
    public static final String COL_TYPE = "type";
    public static final String COL_VALUE = "value";
    public static final String COL_NAME = "name";
    public static final String COL_MEDIA_TYPE = "media_type";
    public static final String COL_MIME_TYPE = "mime_type";
    public static final String COL_URI = "uri";
    public static final String COL_THUMBNAIL = "thumbnail";
    public static final String COL_UPDATED_ON = "updated_on";

    /* Queries */
    public static final String CREATE_SQL = "CREATE TABLE collateral (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "owner_id INTEGER, owner_type_id INTEGER, type TEXT, value TEXT, name TEXT, media_type TEXT, " +
            "mime_type TEXT, uri TEXT, thumbnail TEXT, updated_on TEXT);";
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    public static final String[] PROJECTION = {COL_ID, COL_OWNER_ID, COL_OWNER_TYPE_ID, COL_TYPE, COL_VALUE,
            COL_NAME, COL_MEDIA_TYPE, COL_MIME_TYPE, COL_URI, COL_THUMBNAIL, COL_UPDATED_ON};

    /**
     * Maps each bare column to a table-qualified alias, for example owner_id to
     * collateral.owner_id AS owner_id. A query that joins other tables then keeps its columns
     * unambiguous under their bare names.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        for (String col : PROJECTION) {
            PROJECTION_MAP.put(col, TABLE_NAME + "." + col + " AS " + col);
        }
    }

    /* Attributes */
    private long id;
    private String type;
    private String name;
    private String mimeType;
    private String uri;
    private String thumbnail;

    /* Getters */
    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUri() {
        return uri;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /* Utility Methods */
    public static Collateral getEmptyInstance(DbRowSet rowSet) {
        // Ignores rowSet and returns a blank Collateral; its fields stay at their defaults until
        // initFromRowSet fills them.
        return new Collateral();
    }

    public static void batchProcess(AppConfig appConfig, List<DbOperation> dbOperations) throws Exception {
        // Passes the whole list, with this table's name, to the conference DbHelper; any exception
        // it raises reaches the caller.
        appConfig.getDbHelper(DB_ID).batchProcess(dbOperations, TABLE_NAME);
    }

    /**
     * Fills only the attributes whose columns are present. Any other column is ignored.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        // Reads the row under the cursor, so the caller must position rowSet first. A projection
        // without a column leaves that field at its previous value.
        for (String colName : rowSet.getColumnNames()) {
            if (colName.equals(COL_ID)) {
                // getLong's Long is unboxed into the long id, so _id must be non-null when
                // selected; AUTOINCREMENT primary keys always are.
                id = rowSet.getLong(COL_ID);
            } else if (colName.equals(COL_TYPE)) {
                type = rowSet.getString(COL_TYPE);
            } else if (colName.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);
            } else if (colName.equals(COL_MIME_TYPE)) {
                mimeType = rowSet.getString(COL_MIME_TYPE);
            } else if (colName.equals(COL_URI)) {
                uri = rowSet.getString(COL_URI);
            } else if (colName.equals(COL_THUMBNAIL)) {
                thumbnail = rowSet.getString(COL_THUMBNAIL);
            }
        }
    }

}
