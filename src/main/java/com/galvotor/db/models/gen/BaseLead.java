/*
 * Maps one row of the leads table in the conference database to a plain object and provides static
 * helpers to query, build and write such rows. Queries call the five-argument findByParams with
 * DB_ID and TABLE_NAME. createFromRowSet or createAllFromRowSet then walk the returned row set
 * with moveToFirst, isAfterLast and moveToNext, filling each object through initFromRowSet. Writes
 * pass DbOperation objects to the helper that config returns for DB_ID. The column, projection and
 * schema strings are shared by all of these, so their names must stay in step with CREATE_SQL.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLead extends BaseModel {
    // Database identifier
    public static final String DB_ID = "conference";

    // Table identifier
    public static final String TABLE_NAME = "leads";

    // Column identifiers
    public static final String COL_ID = "_id";
    /**
     * initFromRowSet matches result column names against these bare names, so a query must name or
     * alias its columns exactly like this for the fields to be filled.
     */
    public static final String COL_USER_ID = "user_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_EMAIL = "email";
    public static final String COL_PHONE = "phone";
    public static final String COL_UPDATED_ON = "updated_on";

    // Qualified column identifiers
    public static final String Q_COL_ID = "leads._id";
    /**
     * Table-qualified forms of the same columns, for SQL in which another joined table could have
     * a column of the same name, such as _id.
     */
    public static final String Q_COL_USER_ID = "leads.user_id";
    public static final String Q_COL_EXHIBITOR_ID = "leads.exhibitor_id";
    public static final String Q_COL_FIRST_NAME = "leads.first_name";
    public static final String Q_COL_LAST_NAME = "leads.last_name";
    public static final String Q_COL_EMAIL = "leads.email";
    public static final String Q_COL_PHONE = "leads.phone";
    public static final String Q_COL_UPDATED_ON = "leads.updated_on";

    // Default projection
    public static final String[] PROJECTION = new String[] {
        "_id",
        "user_id",
        "exhibitor_id",
        "first_name",
        "last_name",
        "email",
        "phone",
        "updated_on"
    };

    // Projection map
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    static {
        // Each entry turns a bare name into a qualified select expression aliased back to that
        // name. For example, email becomes leads.email AS email, so the result column is still
        // called email and initFromRowSet picks it up.
        PROJECTION_MAP.put("_id", "leads._id AS _id");
        PROJECTION_MAP.put("user_id", "leads.user_id AS user_id");
        PROJECTION_MAP.put("exhibitor_id", "leads.exhibitor_id AS exhibitor_id");
        PROJECTION_MAP.put("first_name", "leads.first_name AS first_name");
        PROJECTION_MAP.put("last_name", "leads.last_name AS last_name");
        PROJECTION_MAP.put("email", "leads.email AS email");
        PROJECTION_MAP.put("phone", "leads.phone AS phone");
        PROJECTION_MAP.put("updated_on", "leads.updated_on AS updated_on");
    }

    // Schema creation
    public static final String DROP_SQL = "DROP TABLE IF EXISTS leads;";
    /**
     * DELETE_SQL empties the table but keeps it. DROP_SQL removes the table, which CREATE_SQL
     * needs when the table exists, because CREATE_SQL has no IF NOT EXISTS and would fail.
     */
    public static final String DELETE_SQL = "DELETE FROM leads;";

    /**
     * Only email and phone are nullable, so every insert must supply the other columns; _id is
     * assigned by the database.
     */
    public static final String CREATE_SQL = "CREATE TABLE leads (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "user_id INTEGER NOT NULL, " +
        "exhibitor_id INTEGER NOT NULL, " +
        "first_name TEXT NOT NULL, " +
        "last_name TEXT NOT NULL, " +
        "email TEXT, " +
        "phone TEXT, " +
        "updated_on TEXT NOT NULL);";

    /**
     * Each field mirrors one column; a new instance holds 0 and null until initFromRowSet or the
     * setters fill it.
     */
    private long id;
    private long userId;
    private long exhibitorId;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String updatedOn;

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

    public long getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Uses the default PROJECTION, so all eight columns are requested.
     */
    public static Lead findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    /**
     * Looks up by the single key id. The result is the last row read, or null when the query gives
     * no row set or no rows.
     */
    public static Lead findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return findByParams(config, projection, params);
    }

    /**
     * The rowSet argument is not used; a fresh Lead is returned for each call.
     */
    public static Lead getEmptyInstance(DbRowSet rowSet) {
        return new Lead();
    }

    public static Lead findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * A null row set from the query passes through as null. Otherwise createFromRowSet builds the
     * object and cleans up the row set.
     */
    public static Lead findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet result = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (result == null) ? null : createFromRowSet(result);
    }

    public static List<Lead> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Gives null when the query yields no row set, but an empty list when the row set has zero
     * rows, so callers need both checks.
     */
    public static List<Lead> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet result = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (result == null) ? null : createAllFromRowSet(result);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * The row set is returned without cleanup, so closing it is left to the caller.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    public static Lead createFromRowSet(DbRowSet rowSet, boolean mustClose) {
        Lead lead = null;

        // Every row is visited, but each pass replaces lead, so only the last row is
        // returned. For example, three matching rows give the third. An empty row set returns
        // null.
        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            lead = Lead.getEmptyInstance(rowSet);
            lead.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // With false, the row set stays open with its cursor past the last row; a later reader has
        // to move back to the first row, as both create methods do.
        if (mustClose) {
            rowSet.cleanup();
        }

        return lead;
    }

    public static Lead createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<Lead> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one Lead per row in cursor order, so three rows give a list of three. An empty row
     * set gives an empty list, not null.
     */
    public static List<Lead> createAllFromRowSet(DbRowSet rowSet, boolean mustClose) {
        List<Lead> objs = new ArrayList<Lead>();
        Lead tempObj = null;

        rowSet.moveToFirst();
        while (!rowSet.isAfterLast()) {
            tempObj = Lead.getEmptyInstance(rowSet);
            tempObj.initFromRowSet(rowSet);

            objs.add(tempObj);

            rowSet.moveToNext();
        }

        if (mustClose) {
            rowSet.cleanup();
        }

        return objs;
    }

    /**
     * The whole list goes to the DB_ID helper together with TABLE_NAME, and any exception from the
     * helper propagates to the caller.
     */
    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception {
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * Returns the helper's long result; only op is passed, without TABLE_NAME.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * Reads only the columns the row set has and skips unknown ones, so a narrow projection leaves
     * the other fields unchanged. For example, columns _id and email set id and email, while
     * firstName stays null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String column : rowSet.getColumnNames()) {
            if (column.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            } else if (column.equals(COL_USER_ID)) {
                userId = rowSet.getLong(COL_USER_ID);
            } else if (column.equals(COL_EXHIBITOR_ID)) {
                exhibitorId = rowSet.getLong(COL_EXHIBITOR_ID);
            } else if (column.equals(COL_FIRST_NAME)) {
                firstName = rowSet.getString(COL_FIRST_NAME);
            } else if (column.equals(COL_LAST_NAME)) {
                lastName = rowSet.getString(COL_LAST_NAME);
            } else if (column.equals(COL_EMAIL)) {
                email = rowSet.getString(COL_EMAIL);
            } else if (column.equals(COL_PHONE)) {
                phone = rowSet.getString(COL_PHONE);
            } else if (column.equals(COL_UPDATED_ON)) {
                updatedOn = rowSet.getString(COL_UPDATED_ON);
            }
        }
    }
}
