/*
 * Maps the addresses table of the conference database to Address objects. It works the same way as
 * the other generated models: schema and column-name constants, a projection map of qualified
 * expressions, static finders that pass a projection and a parameter map to the inherited
 * BaseModel lookup, and row-set readers that fill fresh instances through initFromRowSet. Writes
 * are sent as DbOperation objects to the conference database helper, with addresses as the table
 * name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAddress extends BaseModel {

    /**
     * Every finder and write method in this class is routed through these two values.
     */
    public static final String TABLE_NAME = "addresses";
    public static final String DB_ID = "conference";

    public static final String COL_ID = "_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";
    public static final String COL_STREET = "street";
    public static final String COL_STREET2 = "street2";
    public static final String COL_CITY = "city";
    public static final String COL_STATE = "state";
    public static final String COL_POSTAL_CODE = "postal_code";
    public static final String COL_COUNTRY_CODE = "country_code";
    public static final String COL_COUNTRY_NAME = "country_name";

    /**
     * The table-qualified forms keep the names unambiguous when addresses is joined with another
     * table that has its own _id.
     */
    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID;
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID;
    public static final String Q_COL_STREET = TABLE_NAME + "." + COL_STREET;
    public static final String Q_COL_STREET2 = TABLE_NAME + "." + COL_STREET2;
    public static final String Q_COL_CITY = TABLE_NAME + "." + COL_CITY;
    public static final String Q_COL_STATE = TABLE_NAME + "." + COL_STATE;
    public static final String Q_COL_POSTAL_CODE = TABLE_NAME + "." + COL_POSTAL_CODE;
    public static final String Q_COL_COUNTRY_CODE = TABLE_NAME + "." + COL_COUNTRY_CODE;
    public static final String Q_COL_COUNTRY_NAME = TABLE_NAME + "." + COL_COUNTRY_NAME;

    /**
     * UNIQUE(z_id, z_type_id) lets each such pair own at most one address. SQLite rejects a second
     * insert with the same pair as a constraint violation. Every text field may be null.
     */
    public static final String CREATE_SQL = "CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NUL" +
            "L, z_type_id INTEGER NOT NULL, street TEXT, street2 TEXT, city TEXT, state TEXT, postal_code TEXT, country_code " +
            "TEXT, country_name TEXT, UNIQUE(z_id, z_type_id));";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS addresses;";

    public static final String DELETE_SQL = "DELETE FROM addresses;";

    /**
     * Default column set for the finders that take no projection. It covers every column, so a
     * default load fills every field.
     */
    public static final String[] PROJECTION = { COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_STREET, COL_STREET2, COL_CITY, COL_STATE,
        COL_POSTAL_CODE, COL_COUNTRY_CODE, COL_COUNTRY_NAME};

    /**
     * Maps each bare column name to an expression like addresses.city AS city, so joined queries
     * still return the names that initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
        PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
        PROJECTION_MAP.put(COL_STREET, Q_COL_STREET + " AS " + COL_STREET);
        PROJECTION_MAP.put(COL_STREET2, Q_COL_STREET2 + " AS " + COL_STREET2);
        PROJECTION_MAP.put(COL_CITY, Q_COL_CITY + " AS " + COL_CITY);
        PROJECTION_MAP.put(COL_STATE, Q_COL_STATE + " AS " + COL_STATE);
        PROJECTION_MAP.put(COL_POSTAL_CODE, Q_COL_POSTAL_CODE + " AS " + COL_POSTAL_CODE);
        PROJECTION_MAP.put(COL_COUNTRY_CODE, Q_COL_COUNTRY_CODE + " AS " + COL_COUNTRY_CODE);
        PROJECTION_MAP.put(COL_COUNTRY_NAME, Q_COL_COUNTRY_NAME + " AS " + COL_COUNTRY_NAME);

    }

    private long id;
    private long zId;
    private int zTypeId;
    private String street;
    private String street2;
    private String city;
    private String state;
    private String postalCode;
    private String countryCode;
    private String countryName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getZId() {
        return zId;
    }

    public void setZId(long zId) {
        this.zId = zId;
    }

    public int getZTypeId() {
        return zTypeId;
    }

    public void setZTypeId(int zTypeId) {
        this.zTypeId = zTypeId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @SuppressWarnings("rawtypes")
    public static Address findById(AppConfig config, long id) {
        return findById(config, PROJECTION, id);
    }

    /**
     * Wraps the id in a parameter map under the key id and delegates to findByParams. The result
     * is a single Address or null.
     */
    @SuppressWarnings("rawtypes")
    public static Address findById(AppConfig config, String[] projection, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);

        return findByParams(config, projection, params);
    }

    /**
     * The row set is not read. createFromRowSet and createAllFromRowSet call this once per row to
     * get a blank object.
     */
    public static Address getEmptyInstance(DbRowSet rs) {
        return new Address();
    }

    @SuppressWarnings("rawtypes")
    public static Address findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    @SuppressWarnings("rawtypes")
    public static Address findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        return (rs == null ? null : createFromRowSet(rs));
    }

    @SuppressWarnings("rawtypes")
    public static List<Address> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    @SuppressWarnings("rawtypes")
    public static List<Address> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);

        return (rs == null ? null : createAllFromRowSet(rs));
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Returns the raw row set with no cleanup, so releasing it is up to the caller.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    @SuppressWarnings("unchecked")
    public static Address createFromRowSet(DbRowSet rs, boolean cleanup) {
        Address m = null;

        for (rs.moveToFirst(); rs.isAfterLast() == false; rs.moveToNext()) {
            m = Address.getEmptyInstance(rs);

            ((BaseAddress) m).initFromRowSet(rs);
        }

        // With cleanup false the row set stays open and can be walked again, for example by
        // createAllFromRowSet.
        if (cleanup) {
            rs.cleanup();
        }

        return m;
    }

    public static Address createFromRowSet(DbRowSet rs) {
        return createFromRowSet(rs, true);
    }

    public static List<Address> createAllFromRowSet(DbRowSet rs) {
        return createAllFromRowSet(rs, true);

    }
    @SuppressWarnings("unchecked")
    public static List<Address> createAllFromRowSet(DbRowSet rs, boolean cleanup) {
        List<Address> items = new ArrayList<Address>();
        Address m;

        for (rs.moveToFirst(); rs.isAfterLast() == false; rs.moveToNext()) {
            m = Address.getEmptyInstance(rs);

            ((BaseAddress) m).initFromRowSet(rs);

            items.add(m);
        }

        if (cleanup) {
            rs.cleanup();
        }

        return items;
    }

    @SuppressWarnings("rawtypes")
    public static void batchProcess(AppConfig config, List<DbOperation> operations) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
    }

    @SuppressWarnings("rawtypes")
    public static void processOperation(AppConfig config, DbOperation operation) throws Exception {
        config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
    }

    @SuppressWarnings("rawtypes")
    public static long processInsertOperation(AppConfig config, DbOperation operation) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(operation);
    }

    /**
     * Assigns only the fields whose column names occur in the row set and ignores any other
     * column. A projection of _id and city leaves zId and zTypeId at 0 and the other text fields
     * null. It reads whichever row the cursor is currently on.
     */
    public void initFromRowSet(DbRowSet rs) {
        String[] colNames = rs.getColumnNames();

        for (String colName : colNames) {
            if (colName.equals(COL_ID)) {
                this.id = rs.getLong(COL_ID);
            } else if (colName.equals(COL_Z_ID)) {
                this.zId = rs.getLong(COL_Z_ID);
            } else if (colName.equals(COL_Z_TYPE_ID)) {
                this.zTypeId = rs.getInt(COL_Z_TYPE_ID);
            } else if (colName.equals(COL_STREET)) {
                this.street = rs.getString(COL_STREET);
            } else if (colName.equals(COL_STREET2)) {
                this.street2 = rs.getString(COL_STREET2);
            } else if (colName.equals(COL_CITY)) {
                this.city = rs.getString(COL_CITY);
            } else if (colName.equals(COL_STATE)) {
                this.state = rs.getString(COL_STATE);
            } else if (colName.equals(COL_POSTAL_CODE)) {
                this.postalCode = rs.getString(COL_POSTAL_CODE);
            } else if (colName.equals(COL_COUNTRY_CODE)) {
                this.countryCode = rs.getString(COL_COUNTRY_CODE);
            } else if (colName.equals(COL_COUNTRY_NAME)) {
                this.countryName = rs.getString(COL_COUNTRY_NAME);
            }
        }
    }
}
