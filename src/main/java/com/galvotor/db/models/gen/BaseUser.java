/*
 * Maps rows of the users table in the conference database to User objects, and forwards
 * DbOperation writes for that table to the helper that config returns for DB_ID. Reads pass a
 * projection and a parameter map to the inherited findByParams. The returned DbRowSet becomes one
 * User or a list: each row gets an instance from getEmptyInstance, filled by initFromRowSet.
 * Besides the nine stored columns, PROJECTION_MAP defines sixteen derived aliases whose SQL reads
 * other tables such as items, addresses and leads. Which fields a User ends up with depends on the
 * projection the query used.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUser extends BaseModel {
    public static final String TABLE_NAME = "users";
    /**
     * Key for config.getDbHelper and for the inherited findByParams; every read and write of this
     * table is routed by it.
     */
    public static final String DB_ID = "conference";

    public static final String COL_ID = "_id";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_SUFFIX = "suffix";
    public static final String COL_SALUTATION = "salutation";
    public static final String COL_POSITION = "position";
    public static final String COL_ORGANIZATION = "organization";
    public static final String COL_CURRENT_STATE = "current_state";
    public static final String COL_JSON = "json";
    /**
     * The A_COL_ names have no column in CREATE_SQL. They exist only as result aliases built in
     * PROJECTION_MAP, so a query that selects one must also bring in the table its expression
     * reads, or the SQL cannot resolve it.
     */
    public static final String A_COL_FULL_NAME = "full_name";
    public static final String A_COL_BIO = "bio";
    public static final String A_COL_ICON_URI = "icon_uri";
    public static final String A_COL_UPDATED_ON = "updated_on";
    public static final String A_COL_IS_CONTACT = "is_contact";
    public static final String A_COL_CITY = "city";
    public static final String A_COL_STATE = "state";
    public static final String A_COL_COUNTRY_CODE = "country_code";
    public static final String A_COL_COUNTRY_NAME = "country_name";
    public static final String A_COL_LEAD_EMAIL = "lead_email";
    public static final String A_COL_LEAD_PHONE = "lead_phone";
    public static final String A_COL_LEAD_FULL_NAME = "lead_full_name";
    public static final String A_COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String A_COL_SPEAKER_TYPE = "speaker_type";
    public static final String A_COL_PENDING_ACTIONS = "pending_actions";
    public static final String A_COL_HAS_COLLATERAL = "has_collateral";

    /**
     * Only first_name and last_name are NOT NULL; every other stored column, json included, may be
     * NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, first_name TEXT NOT NULL, last_name TEXT NOT NULL, suffix TEXT, salutation TEXT, position TEXT, organization TEXT, current_state TEXT, json TEXT);";
    public static final String DELETE_SQL = "DELETE FROM users;";
    /**
     * IF EXISTS keeps a repeated drop from failing; DELETE_SQL above empties the table but keeps
     * its definition.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS users;";

    /**
     * Qualifying with the table name keeps these columns unambiguous next to joined tables. For
     * example, leads.first_name and leads.last_name, used below, share names with users columns.
     */
    public static final String Q_COL_ID = BaseUser.TABLE_NAME + "." + BaseUser.COL_ID;
    public static final String Q_COL_FIRST_NAME = BaseUser.TABLE_NAME + "." + BaseUser.COL_FIRST_NAME;
    public static final String Q_COL_LAST_NAME = BaseUser.TABLE_NAME + "." + BaseUser.COL_LAST_NAME;
    public static final String Q_COL_SUFFIX = BaseUser.TABLE_NAME + "." + BaseUser.COL_SUFFIX;
    public static final String Q_COL_SALUTATION = BaseUser.TABLE_NAME + "." + BaseUser.COL_SALUTATION;
    public static final String Q_COL_POSITION = BaseUser.TABLE_NAME + "." + BaseUser.COL_POSITION;
    public static final String Q_COL_ORGANIZATION = BaseUser.TABLE_NAME + "." + BaseUser.COL_ORGANIZATION;
    public static final String Q_COL_CURRENT_STATE = BaseUser.TABLE_NAME + "." + BaseUser.COL_CURRENT_STATE;
    public static final String Q_COL_JSON = BaseUser.TABLE_NAME + "." + BaseUser.COL_JSON;

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    /**
     * Holds the nine stored columns only, with no derived alias. A query using this default leaves
     * fields such as fullName, isContact and exhibitorId at null, false or 0.
     */
    public static final String[] PROJECTION = { COL_ID, COL_FIRST_NAME, COL_LAST_NAME, COL_SUFFIX, COL_SALUTATION, COL_POSITION, COL_ORGANIZATION, COL_CURRENT_STATE, COL_JSON };

    static {
        // Each stored column maps to its qualified form aliased back to the bare name, e.g. COL_ID
        // to "users._id AS _id", so the result column still matches the name initFromRowSet
        // checks.
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_FIRST_NAME, Q_COL_FIRST_NAME + " AS " + COL_FIRST_NAME);
        PROJECTION_MAP.put(COL_LAST_NAME, Q_COL_LAST_NAME + " AS " + COL_LAST_NAME);
        PROJECTION_MAP.put(COL_SUFFIX, Q_COL_SUFFIX + " AS " + COL_SUFFIX);
        PROJECTION_MAP.put(COL_SALUTATION, Q_COL_SALUTATION + " AS " + COL_SALUTATION);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_ORGANIZATION, Q_COL_ORGANIZATION + " AS " + COL_ORGANIZATION);
        PROJECTION_MAP.put(COL_CURRENT_STATE, Q_COL_CURRENT_STATE + " AS " + COL_CURRENT_STATE);
        PROJECTION_MAP.put(COL_JSON, Q_COL_JSON + " AS " + COL_JSON);
        // From here on the keys are derived aliases; each value reads another table or alias and
        // renames the result to the A_COL_ constant, e.g. "items.display_value AS full_name".
        PROJECTION_MAP.put(A_COL_FULL_NAME, "items.display_value AS " + A_COL_FULL_NAME);
        PROJECTION_MAP.put(A_COL_BIO, "items.content AS " + A_COL_BIO);
        PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
        PROJECTION_MAP.put(A_COL_UPDATED_ON, "items.updated_on AS " + A_COL_UPDATED_ON);
        // Turns a column's presence into a 0 or 1 flag: a NULL my_items.z_id gives 0 and any other
        // value gives 1, which initFromRowSet turns into a boolean.
        PROJECTION_MAP.put(A_COL_IS_CONTACT, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_CONTACT);
        PROJECTION_MAP.put(A_COL_CITY, "addresses.city AS " + A_COL_CITY);
        PROJECTION_MAP.put(A_COL_STATE, "addresses.state AS " + A_COL_STATE);
        PROJECTION_MAP.put(A_COL_COUNTRY_CODE, "addresses.country_code AS " + A_COL_COUNTRY_CODE);
        PROJECTION_MAP.put(A_COL_COUNTRY_NAME, "addresses.country_name AS " + A_COL_COUNTRY_NAME);
        PROJECTION_MAP.put(A_COL_LEAD_EMAIL, "leads.email AS " + A_COL_LEAD_EMAIL);
        PROJECTION_MAP.put(A_COL_LEAD_PHONE, "leads.phone AS " + A_COL_LEAD_PHONE);
        // SQL string concatenation with a space between: first name Ann and last name Lee give
        // "Ann Lee". By SQL rules a NULL in either part makes the whole value NULL.
        PROJECTION_MAP.put(A_COL_LEAD_FULL_NAME, "leads.first_name || ' ' || leads.last_name AS " + A_COL_LEAD_FULL_NAME);
        PROJECTION_MAP.put(A_COL_EXHIBITOR_ID, "exhibitor_items.z_id AS " + A_COL_EXHIBITOR_ID);
        PROJECTION_MAP.put(A_COL_SPEAKER_TYPE, "es_ir.info AS " + A_COL_SPEAKER_TYPE);
        PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
        // Same 0 or 1 pattern as is_contact, keyed on whether collateral_owners.z_id is NULL.
        PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
    }

    private long id;
    private String firstName;
    private String lastName;
    private String suffix;
    private String salutation;
    private String position;
    private String organization;
    private String currentState;
    private String json;
    private String fullName;
    private String bio;
    private String iconUri;
    private String updatedOn;
    /**
     * Set only from the is_contact alias. Its accessors are isContact() and setIsContact, not the
     * getter/setter pair used elsewhere.
     */
    private boolean isContact;
    private String city;
    private String state;
    private String countryCode;
    private String countryName;
    private String leadEmail;
    private String leadPhone;
    private String leadFullName;
    /**
     * Filled with getLong from exhibitor_items.z_id; it stays 0 unless the exhibitor_id alias is
     * in the result.
     */
    private long exhibitorId;
    private String speakerType;
    private String pendingActions;
    private boolean hasCollateral;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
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

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadPhone() {
        return leadPhone;
    }

    public void setLeadPhone(String leadPhone) {
        this.leadPhone = leadPhone;
    }

    public String getLeadFullName() {
        return leadFullName;
    }

    public void setLeadFullName(String leadFullName) {
        this.leadFullName = leadFullName;
    }

    public long getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }

    public String getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(String pendingActions) {
        this.pendingActions = pendingActions;
    }

    public boolean hasCollateral() {
        return hasCollateral;
    }

    public void setHasCollateral(boolean hasCollateral) {
        this.hasCollateral = hasCollateral;
    }

    public static User findById(AppConfig config, long modelId) {
        return findById(config, PROJECTION, modelId);
    }

    /**
     * Builds a one-entry map keyed "id" and delegates; how that key becomes a filter is up to the
     * inherited query. To fill derived fields, pass a projection that names their aliases, since
     * PROJECTION has none.
     */
    public static User findById(AppConfig config, String[] projection, long modelId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", modelId);
        return findByParams(config, projection, params);
    }

    /**
     * The row set argument is not read; each call returns a new blank User.
     */
    public static User getEmptyInstance(DbRowSet rowSet) {
        return new User();
    }

    public static User findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null when the inherited query yields no row set. Otherwise createFromRowSet(rs)
     * converts the row set and frees it, giving null for zero rows.
     */
    public static User findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (rs == null) ? null : createFromRowSet(rs);
    }

    public static List<User> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Returns null, not an empty list, when no row set comes back, but an empty list when the row
     * set has zero rows.
     */
    public static List<User> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (rs == null) ? null : createAllFromRowSet(rs);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Returns the raw row set unconverted; nothing here calls cleanup on it, unlike the methods
     * that build models.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * Each row overwrites ret, so the User returned is built from the last row. For example, two
     * matching rows give a model of the second one, and zero rows give null.
     */
    public static User createFromRowSet(DbRowSet rowSet, boolean freeRowSet) {
        User ret = null;
        // Moves to the first row before walking, so rows already read by the caller are still
        // converted.
        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            // Called through User, so a static getEmptyInstance declared in User would hide this
            // one and decide which instance is built.
            ret = User.getEmptyInstance(rowSet);
            ret.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // Pass false to keep using the row set after conversion; both one-argument overloads pass
        // true.
        if (freeRowSet) {
            rowSet.cleanup();
        }
        return ret;
    }

    public static User createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<User> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Same walk as createFromRowSet, but each row yields its own User, appended in row set order.
     */
    public static List<User> createAllFromRowSet(DbRowSet rowSet, boolean freeRowSet) {
        List<User> ret = new ArrayList<User>();
        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            User m = User.getEmptyInstance(rowSet);
            m.initFromRowSet(rowSet);
            ret.add(m);
            rowSet.moveToNext();
        }

        if (freeRowSet) {
            rowSet.cleanup();
        }
        return ret;
    }

    /**
     * Forwards the operations unchanged to the conference helper together with TABLE_NAME; any
     * exception from the helper propagates to the caller.
     */
    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception{
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike batchProcess and processOperation, TABLE_NAME is not handed to the helper here; the
     * long returned is whatever the helper's processInsertOperation reports.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * Loops over the result's own column names and copies a value only for names equal to a COL_
     * or A_COL_ constant; other columns are skipped. Fields for absent columns keep their current
     * values, so refilling a reused instance from a narrower projection can leave older data in
     * place.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        String[] cols = rowSet.getColumnNames();
        for (String col : cols) {
            if (col.equals(BaseUser.COL_ID)) {
                this.id = rowSet.getLong(BaseUser.COL_ID);
            }
            else if (col.equals(BaseUser.COL_FIRST_NAME)) {
                this.firstName = rowSet.getString(BaseUser.COL_FIRST_NAME);
            }
            else if (col.equals(BaseUser.COL_LAST_NAME)) {
                this.lastName = rowSet.getString(BaseUser.COL_LAST_NAME);
            }
            else if (col.equals(BaseUser.COL_SUFFIX)) {
                this.suffix = rowSet.getString(BaseUser.COL_SUFFIX);
            }
            else if (col.equals(BaseUser.COL_SALUTATION)) {
                this.salutation = rowSet.getString(BaseUser.COL_SALUTATION);
            }
            else if (col.equals(BaseUser.COL_POSITION)) {
                this.position = rowSet.getString(BaseUser.COL_POSITION);
            }
            else if (col.equals(BaseUser.COL_ORGANIZATION)) {
                this.organization = rowSet.getString(BaseUser.COL_ORGANIZATION);
            }
            else if (col.equals(BaseUser.COL_CURRENT_STATE)) {
                this.currentState = rowSet.getString(BaseUser.COL_CURRENT_STATE);
            }
            else if (col.equals(BaseUser.COL_JSON)) {
                this.json = rowSet.getString(BaseUser.COL_JSON);
            }
            else if (col.equals(BaseUser.A_COL_FULL_NAME)) {
                this.fullName = rowSet.getString(BaseUser.A_COL_FULL_NAME);
            }
            else if (col.equals(BaseUser.A_COL_BIO)) {
                this.bio = rowSet.getString(BaseUser.A_COL_BIO);
            }
            else if (col.equals(BaseUser.A_COL_ICON_URI)) {
                this.iconUri = rowSet.getString(BaseUser.A_COL_ICON_URI);
            }
            else if (col.equals(BaseUser.A_COL_UPDATED_ON)) {
                this.updatedOn = rowSet.getString(BaseUser.A_COL_UPDATED_ON);
            }
            else if (col.equals(BaseUser.A_COL_IS_CONTACT)) {
                // Only exactly 1 yields true; 0 or any other integer gives false, matching the 0
                // or 1 the CASE expression produces.
                this.isContact = (rowSet.getInt(BaseUser.A_COL_IS_CONTACT) == 1);
            }
            else if (col.equals(BaseUser.A_COL_CITY)) {
                this.city = rowSet.getString(BaseUser.A_COL_CITY);
            }
            else if (col.equals(BaseUser.A_COL_STATE)) {
                this.state = rowSet.getString(BaseUser.A_COL_STATE);
            }
            else if (col.equals(BaseUser.A_COL_COUNTRY_CODE)) {
                this.countryCode = rowSet.getString(BaseUser.A_COL_COUNTRY_CODE);
            }
            else if (col.equals(BaseUser.A_COL_COUNTRY_NAME)) {
                this.countryName = rowSet.getString(BaseUser.A_COL_COUNTRY_NAME);
            }
            else if (col.equals(BaseUser.A_COL_LEAD_EMAIL)) {
                this.leadEmail = rowSet.getString(BaseUser.A_COL_LEAD_EMAIL);
            }
            else if (col.equals(BaseUser.A_COL_LEAD_PHONE)) {
                this.leadPhone = rowSet.getString(BaseUser.A_COL_LEAD_PHONE);
            }
            else if (col.equals(BaseUser.A_COL_LEAD_FULL_NAME)) {
                this.leadFullName = rowSet.getString(BaseUser.A_COL_LEAD_FULL_NAME);
            }
            else if (col.equals(BaseUser.A_COL_EXHIBITOR_ID)) {
                // Read as a long although it comes from a joined alias rather than a users column.
                this.exhibitorId = rowSet.getLong(BaseUser.A_COL_EXHIBITOR_ID);
            }
            else if (col.equals(BaseUser.A_COL_SPEAKER_TYPE)) {
                this.speakerType = rowSet.getString(BaseUser.A_COL_SPEAKER_TYPE);
            }
            else if (col.equals(BaseUser.A_COL_PENDING_ACTIONS)) {
                this.pendingActions = rowSet.getString(BaseUser.A_COL_PENDING_ACTIONS);
            }
            else if (col.equals(BaseUser.A_COL_HAS_COLLATERAL)) {
                // Same rule as is_contact: true only when the CASE expression gave 1.
                this.hasCollateral = (rowSet.getInt(BaseUser.A_COL_HAS_COLLATERAL) == 1);
            }
        }
    }
}
