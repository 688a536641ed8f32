/*
 * Maps rows of the ui_sections table in the conference database to UiSection objects, and forwards
 * writes for that table to the database helper. Read methods pass a projection and a parameter map
 * to the inherited findByParams. The returned DbRowSet becomes one model or a list: each row gets
 * an instance from getEmptyInstance, filled by initFromRowSet. Write methods hand DbOperation
 * objects to the helper that config returns for DB_ID. The COL_ constants are the shared contract,
 * because initFromRowSet only recognises result columns with exactly those names.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UiSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUiSection extends BaseModel {
    public static final String TABLE_NAME = "ui_sections";
    /**
     * Key passed to config.getDbHelper by every write method and to the inherited findByParams by
     * every read, so changing it moves all access for this table to another database.
     */
    public static final String DB_ID = "conference";

    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_TYPE = "type";
    public static final String COL_POSITION = "position";
    public static final String COL_SITE_ID = "site_id";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String COL_PARAMETERS_JSON = "parameters_json";

    /**
     * The COL_ constants must match this schema. title, type, position and site_id are NOT NULL,
     * so an insert without them fails in the database; parent_id and parameters_json may be NULL.
     */
    public static final String CREATE_SQL = "CREATE TABLE ui_sections (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, type TEXT NOT NULL, position INTEGER NOT NULL, site_id INTEGER NOT NULL, parent_id INTEGER, parameters_json TEXT);";
    public static final String DELETE_SQL = "DELETE FROM ui_sections;";
    /**
     * IF EXISTS keeps the drop from failing when the table was never created, while DELETE_SQL
     * above empties the table but keeps its definition.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS ui_sections;";

    public static final String Q_COL_ID = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_ID;
    public static final String Q_COL_TITLE = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_TITLE;
    public static final String Q_COL_TYPE = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_TYPE;
    public static final String Q_COL_POSITION = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_POSITION;
    public static final String Q_COL_SITE_ID = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_SITE_ID;
    public static final String Q_COL_PARENT_ID = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_PARENT_ID;
    public static final String Q_COL_PARAMETERS_JSON = BaseUiSection.TABLE_NAME + "." + BaseUiSection.COL_PARAMETERS_JSON;

    /**
     * Filled once by the static block below. Each value aliases the qualified column back to its
     * bare name, so the result column still matches the COL_ constant that initFromRowSet looks
     * for.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    public static final String[] PROJECTION = { COL_ID, COL_TITLE, COL_TYPE, COL_POSITION, COL_SITE_ID, COL_PARENT_ID, COL_PARAMETERS_JSON };

    static {
        // For example COL_ID maps to "ui_sections._id AS _id".
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TITLE, Q_COL_TITLE + " AS " + COL_TITLE);
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_SITE_ID, Q_COL_SITE_ID + " AS " + COL_SITE_ID);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
    }

    private long id;
    private String title;
    private String type;
    private int position;
    private long siteId;
    /**
     * A primitive long even though parent_id is nullable in CREATE_SQL, so this field itself
     * cannot hold null; a fresh instance starts at 0.
     */
    private long parentId;
    private String parametersJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParametersJson() {
        return parametersJson;
    }

    public void setParametersJson(String parametersJson) {
        this.parametersJson = parametersJson;
    }

    public static UiSection findById(AppConfig config, long modelId) {
        return findById(config, PROJECTION, modelId);
    }

    /**
     * Builds a one-entry map keyed "id" and delegates; turning that key into a filter is left to
     * the inherited query. With a narrower projection, fields for the omitted columns keep their
     * defaults.
     */
    public static UiSection findById(AppConfig config, String[] projection, long modelId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", modelId);
        return findByParams(config, projection, params);
    }

    /**
     * The row set is not read; each call returns a new blank UiSection.
     */
    public static UiSection getEmptyInstance(DbRowSet rowSet) {
        return new UiSection();
    }

    public static UiSection findByParams(AppConfig config, Map<String, Object> params) {
        return findByParams(config, PROJECTION, params);
    }

    /**
     * Returns null when no row set comes back; otherwise createFromRowSet(rs) converts it and
     * frees it.
     */
    public static UiSection findByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (rs == null) ? null : createFromRowSet(rs);
    }

    public static List<UiSection> findAllByParams(AppConfig config, Map<String, Object> params) {
        return findAllByParams(config, PROJECTION, params);
    }

    /**
     * Returns null, not an empty list, when no row set comes back, and an empty list when the row
     * set has no rows.
     */
    public static List<UiSection> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
        return (rs == null) ? null : createAllFromRowSet(rs);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * Returns the raw row set; nothing here calls cleanup on it.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params) {
        return findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }

    /**
     * ret is overwritten for each row, so the result comes from the last row. With three rows the
     * first two models are discarded; with none the method returns null.
     */
    public static UiSection createFromRowSet(DbRowSet rowSet, boolean freeRowSet) {
        UiSection ret = null;
        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            ret = UiSection.getEmptyInstance(rowSet);
            ret.initFromRowSet(rowSet);
            rowSet.moveToNext();
        }

        // Pass false to keep using the row set afterwards; the one-argument overload always passes
        // true.
        if (freeRowSet) {
            rowSet.cleanup();
        }
        return ret;
    }

    public static UiSection createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    public static List<UiSection> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    public static List<UiSection> createAllFromRowSet(DbRowSet rowSet, boolean freeRowSet) {
        List<UiSection> ret = new ArrayList<UiSection>();
        rowSet.moveToFirst();

        while (!rowSet.isAfterLast()) {
            UiSection m = UiSection.getEmptyInstance(rowSet);
            m.initFromRowSet(rowSet);
            ret.add(m);
            rowSet.moveToNext();
        }

        if (freeRowSet) {
            rowSet.cleanup();
        }
        return ret;
    }

    public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
        config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
    }

    public static void processOperation(AppConfig config, DbOperation op) throws Exception{
        config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, TABLE_NAME is not handed to the helper; the long returned is
     * whatever the helper reports.
     */
    public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
        return config.getDbHelper(DB_ID).processInsertOperation(op);
    }

    /**
     * Only columns present in the result are copied, so on a reused instance the fields for absent
     * columns keep their old values.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        String[] cols = rowSet.getColumnNames();
        for (String col : cols) {
            if (col.equals(BaseUiSection.COL_ID)) {
                this.id = rowSet.getLong(BaseUiSection.COL_ID);
            }
            else if (col.equals(BaseUiSection.COL_TITLE)) {
                this.title = rowSet.getString(BaseUiSection.COL_TITLE);
            }
            else if (col.equals(BaseUiSection.COL_TYPE)) {
                this.type = rowSet.getString(BaseUiSection.COL_TYPE);
            }
            else if (col.equals(BaseUiSection.COL_POSITION)) {
                this.position = rowSet.getInt(BaseUiSection.COL_POSITION);
            }
            else if (col.equals(BaseUiSection.COL_SITE_ID)) {
                this.siteId = rowSet.getLong(BaseUiSection.COL_SITE_ID);
            }
            else if (col.equals(BaseUiSection.COL_PARENT_ID)) {
                this.parentId = rowSet.getLong(BaseUiSection.COL_PARENT_ID);
            }
            else if (col.equals(BaseUiSection.COL_PARAMETERS_JSON)) {
                this.parametersJson = rowSet.getString(BaseUiSection.COL_PARAMETERS_JSON);
            }
        }
    }
}
