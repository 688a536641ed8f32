/*
 * Maps rows of the item_roles link table in the "conference" database to ItemRole objects. Each
 * row holds a source id and type, a role id, optional info text and a target id and type, plus two
 * optional columns taken from a joined target_items source. Find methods pass the table name, a
 * projection and parameters to BaseModel.findByParams and build one ItemRole or a list through
 * initFromRowSet. Write methods forward DbOperation objects to the helper AppConfig returns for
 * DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemRole extends BaseModel {
	public static final String DB_ID = "conference";
	
	public static final String TABLE_NAME = "item_roles";
	public static final String COL_SOURCE_ID = "source_id";
	public static final String COL_SOURCE_TYPE_ID = "source_type_id";
	public static final String COL_ROLE_ID = "role_id";
	public static final String COL_INFO = "info";
	public static final String COL_TARGET_ID = "target_id";
	public static final String COL_TARGET_TYPE_ID = "target_type_id";
	/**
	 * The five-column primary key allows several roles between the same source and target but
	 * rejects an identical (source_id, source_type_id, role_id, target_id, target_type_id) row.
	 * Since info is not in the key, two rows that differ only in info collide.
	 */
	public static final String CREATE_SQL = "CREATE TABLE item_roles (source_id INTEGER NOT NULL, source_type_id INTEGER NOT NULL, role_id INTEGER NOT NULL, info TEXT, target_id INTEGER NOT NULL, target_type_id INTEGER NOT NULL, PRIMARY KEY(source_id, source_type_id, role_id, target_id, target_type_id));";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS item_roles;";
	public static final String DELETE_SQL = "DELETE FROM item_roles;";
	
	// Extra queried columns
	public static final String A_COL_TARGET_DISPLAY_VALUE = "target_display_value";
	public static final String A_COL_TARGET_ICON_URI = "target_icon_uri";
	
	// Qualified columns
	
	public static final String Q_COL_SOURCE_ID = "item_roles.source_id";
	public static final String Q_COL_SOURCE_TYPE_ID = "item_roles.source_type_id";
	public static final String Q_COL_ROLE_ID = "item_roles.role_id";
	public static final String Q_COL_INFO = "item_roles.info";
	public static final String Q_COL_TARGET_ID = "item_roles.target_id";
	public static final String Q_COL_TARGET_TYPE_ID = "item_roles.target_type_id";
	
	
	/**
	 * Default columns for the overloads without a projection. The two target_items columns are not
	 * included here.
	 */
	public static final String[] PROJECTION = { COL_SOURCE_ID,
										  COL_SOURCE_TYPE_ID,
										  COL_ROLE_ID,
										  COL_INFO,
										  COL_TARGET_ID,
										  COL_TARGET_TYPE_ID };
	
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	
	static {
		PROJECTION_MAP.put(COL_SOURCE_ID, "item_roles.source_id AS source_id");
		PROJECTION_MAP.put(COL_SOURCE_TYPE_ID, "item_roles.source_type_id AS source_type_id");
		PROJECTION_MAP.put(COL_ROLE_ID, "item_roles.role_id AS role_id");
		PROJECTION_MAP.put(COL_INFO, "item_roles.info AS info");
		PROJECTION_MAP.put(COL_TARGET_ID, "item_roles.target_id AS target_id");
		PROJECTION_MAP.put(COL_TARGET_TYPE_ID, "item_roles.target_type_id AS target_type_id");
		// These two entries refer to target_items, so a query selecting them must include that
		// name in its FROM clause or it fails in SQL.
		PROJECTION_MAP.put(A_COL_TARGET_DISPLAY_VALUE, "target_items.display_value AS target_display_value");
		PROJECTION_MAP.put(A_COL_TARGET_ICON_URI, "target_items.icon_uri AS target_icon_uri");
	}
	
	
	// Column accessors
	
	private long sourceId;
	public long getSourceId() { return sourceId; }
	public void setSourceId(long sourceId) { this.sourceId = sourceId; }
	
	private int sourceTypeId;
	public int getSourceTypeId() { return sourceTypeId; }
	public void setSourceTypeId(int sourceTypeId) { this.sourceTypeId = sourceTypeId; }
	
	private long roleId;
	public long getRoleId() { return roleId; }
	public void setRoleId(long roleId) { this.roleId = roleId; }
	
	private String info;
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	
	private long targetId;
	public long getTargetId() { return targetId; }
	public void setTargetId(long targetId) { this.targetId = targetId; }
	
	private int targetTypeId;
	public int getTargetTypeId() { return targetTypeId; }
	public void setTargetTypeId(int targetTypeId) { this.targetTypeId = targetTypeId; }
	
	
	// "Extra" accessors
	
	private String targetDisplayValue;
	public String getTargetDisplayValue() { return targetDisplayValue; }
	public void setTargetDisplayValue(String targetDisplayValue) { this.targetDisplayValue = targetDisplayValue; }
	
	private String targetIconUri;
	public String getTargetIconUri() { return targetIconUri; }
	public void setTargetIconUri(String targetIconUri) { this.targetIconUri = targetIconUri; }
	
	
	// getEmptyInstance()
	// - Returns a new, uninitialized instance to be filled from a RowSet row
	
	public static ItemRole getEmptyInstance(DbRowSet res) {
		// The rowset argument is not read; each call returns a new ItemRole with every field at
		// its default.
		return new ItemRole(); 
	}
	
	
	// findByParams()
	// - Returns a single instance or null
	// - Delegates DB querying to BaseModel and constructs a single instance from the resulting DbRowSet
	// - If the RowSet holds several rows, the last one is used (see createFromRowSet())
	
	public static ItemRole findByParams(AppConfig config, Map<String,Object> params) {
		return findByParams(config, PROJECTION, params);
	}
	
	/**
	 * Yields null both when no rowset comes back and when the rowset has no rows; with several
	 * rows, the last row's values are returned.
	 */
	public static ItemRole findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		// Query DB
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItemRole.createFromRowSet(res);
	}
	
	
	// findAllByParams()
	// - Returns a List, possibly of size 0, or null if the query returned no RowSet
	
	public static List<ItemRole> findAllByParams(AppConfig config, Map<String,Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	/**
	 * A null rowset gives null, and an empty one gives an empty list.
	 */
	public static List<ItemRole> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItemRole.createAllFromRowSet(res);
	}

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        // Returns the rowset without calling cleanup, leaving its release to the caller.
        return BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }
	
	
	// createFromRowSet()
	// - Returns the last model that was initialized AFTER having iterated over the entire RowSet
	// - A common use case is that a RowSet will contain a single row

	public static ItemRole createFromRowSet(DbRowSet res) {
		return createFromRowSet(res, true);
	}
	
	/**
	 * Each loop pass overwrites item, so only the final row is kept. Pass cleanup as false when
	 * the caller still needs the rowset afterwards.
	 */
	public static ItemRole createFromRowSet(DbRowSet res, boolean cleanup) {
		ItemRole item = null;
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			// The call goes through ItemRole, so a static getEmptyInstance declared there hides
			// this one and is used instead.
			item = ItemRole.getEmptyInstance(res);
			item.initFromRowSet(res);
		}
		if (cleanup) res.cleanup();
		return item;
	}
	
	
	// createAllFromRowSet()
	
	public static List<ItemRole> createAllFromRowSet(DbRowSet res) {
		return createAllFromRowSet(res, true);
	}
	
	public static List<ItemRole> createAllFromRowSet(DbRowSet res, boolean cleanup) {
		// One ItemRole per row, in rowset order; the list is never null.
		List<ItemRole> items = new ArrayList<ItemRole>();
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			ItemRole item = ItemRole.getEmptyInstance(res);
			item.initFromRowSet(res);
			items.add(item);
		}
		if (cleanup) res.cleanup();
		return items;
	}
	
	
	// batchProcess()
	// - Delegates to the DB helper's batchProcess() for the item_roles table
	
	public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
		// The table name travels with the list to the helper, and any exception it throws reaches
		// the caller.
		config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
	}
	
	
	// processOperation
	
	public static void processOperation(AppConfig config, DbOperation op) throws Exception {
		config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
	}
	
	
	// processInsertOperation
	// - Return lastInsertId
	
	public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
		// No table name is passed here, unlike the other two write methods; the helper's return
		// value is passed back unchanged.
		return config.getDbHelper(DB_ID).processInsertOperation(op);
	}
	
	
	/////////////////////////////////
	//  Initialize from RowSet
	/////////////////////////////////
	
	// initFromRowSet()
	
	public void initFromRowSet(DbRowSet res) {
		// Copies only the columns the rowset carries, matched by exact name. With PROJECTION
		// alone, targetDisplayValue and targetIconUri are never set and keep their previous
		// values.
		String[] cols = res.getColumnNames();
		for (String colName : cols) {
			if (colName.equals(BaseItemRole.COL_SOURCE_ID)) { this.sourceId = res.getLong(COL_SOURCE_ID); }
			else if (colName.equals(BaseItemRole.COL_SOURCE_TYPE_ID)) { this.sourceTypeId = res.getInt(COL_SOURCE_TYPE_ID); }
			else if (colName.equals(BaseItemRole.COL_ROLE_ID)) { this.roleId = res.getLong(COL_ROLE_ID); }
			else if (colName.equals(BaseItemRole.COL_INFO)) { this.info = res.getString(COL_INFO); }
			else if (colName.equals(BaseItemRole.COL_TARGET_ID)) { this.targetId = res.getLong(COL_TARGET_ID); }
			else if (colName.equals(BaseItemRole.COL_TARGET_TYPE_ID)) { this.targetTypeId = res.getInt(COL_TARGET_TYPE_ID); }
			else if (colName.equals(BaseItemRole.A_COL_TARGET_DISPLAY_VALUE)) { this.targetDisplayValue = res.getString(A_COL_TARGET_DISPLAY_VALUE); }
			else if (colName.equals(BaseItemRole.A_COL_TARGET_ICON_URI)) { this.targetIconUri = res.getString(A_COL_TARGET_ICON_URI); }
		}
	}
	
}
