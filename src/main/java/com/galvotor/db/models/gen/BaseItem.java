/*
 * Maps rows of the items table in the "conference" database to Item objects, and holds the SQL
 * strings and column names used to create, drop, empty and query that table. The static find
 * methods pass the table name, a projection and a parameter map to BaseModel.findByParams. They
 * then turn the returned DbRowSet into one Item or a list by calling initFromRowSet on each row.
 * Write methods hand DbOperation objects to the database helper that AppConfig returns for the
 * same DB_ID. PROJECTION_MAP turns plain column names into table-qualified select items, including
 * two derived columns, _id and is_mine.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItem extends BaseModel {
	/**
	 * Key given to config.getDbHelper and BaseModel.findByParams to pick the database that every
	 * method here reads and writes.
	 */
	public static final String DB_ID = "conference";
	
	public static final String TABLE_NAME = "items";
	public static final String COL_Z_ID = "z_id";
	public static final String COL_Z_TYPE_ID = "z_type_id";
	public static final String COL_DISPLAY_VALUE = "display_value";
	public static final String COL_SORT_VALUE = "sort_value";
	public static final String COL_SEARCH_VALUE = "search_value";
	public static final String COL_CONTENT = "content";
	public static final String COL_ICON_URI = "icon_uri";
	public static final String COL_CUSTOM_DATA = "custom_data";
	public static final String COL_CREATED_ON = "created_on";
	public static final String COL_UPDATED_ON = "updated_on";
	/**
	 * The UNIQUE constraint rejects a second row with the same z_id and z_type_id pair. Rows (5,
	 * 2) and (5, 3) can coexist, but inserting (5, 2) again fails in the database.
	 */
	public static final String CREATE_SQL = "CREATE TABLE items (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, display_value TEXT NOT NULL, sort_value TEXT, search_value TEXT NOT NULL, content TEXT, icon_uri TEXT, custom_data TEXT, created_on TEXT, updated_on TEXT, UNIQUE(z_id, z_type_id));";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS items;";
	public static final String DELETE_SQL = "DELETE FROM items;";
	
	
	// Qualified columns
	
	public static final String Q_COL_Z_ID = "items.z_id";
	public static final String Q_COL_Z_TYPE_ID = "items.z_type_id";
	public static final String Q_COL_DISPLAY_VALUE = "items.display_value";
	public static final String Q_COL_SORT_VALUE = "items.sort_value";
	public static final String Q_COL_SEARCH_VALUE = "items.search_value";
	public static final String Q_COL_CONTENT = "items.content";
	public static final String Q_COL_ICON_URI = "items.icon_uri";
	public static final String Q_COL_CUSTOM_DATA = "items.custom_data";
	public static final String Q_COL_CREATED_ON = "items.created_on";
	public static final String Q_COL_UPDATED_ON = "items.updated_on";
	
	
	// Extra (non-qualified) columns
	public static final String A_COL_ID = "_id";
	public static final String A_COL_IS_MINE = "is_mine";
	
	
	/**
	 * Default column list used by every find overload that takes no projection. It names neither
	 * _id nor is_mine, which initFromRowSet reads only when the result carries columns with those
	 * names.
	 */
	public static final String[] PROJECTION = { COL_Z_ID,
										  COL_Z_TYPE_ID,
										  COL_DISPLAY_VALUE,
										  COL_SORT_VALUE,
										  COL_SEARCH_VALUE,
										  COL_CONTENT,
										  COL_ICON_URI,
										  COL_CUSTOM_DATA,
										  COL_CREATED_ON,
										  COL_UPDATED_ON };
	
	/**
	 * Maps each plain column name to a table-qualified "expression AS name" select item, so a
	 * joined query still returns columns under the plain names that initFromRowSet matches on.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	
	static {
		PROJECTION_MAP.put(COL_Z_ID, "items.z_id AS z_id");
		PROJECTION_MAP.put(COL_Z_TYPE_ID, "items.z_type_id AS z_type_id");
		PROJECTION_MAP.put(COL_DISPLAY_VALUE, "items.display_value AS display_value");
		PROJECTION_MAP.put(COL_SORT_VALUE, "items.sort_value AS sort_value");
		PROJECTION_MAP.put(COL_SEARCH_VALUE, "items.search_value AS search_value");
		PROJECTION_MAP.put(COL_CONTENT, "items.content AS content");
		PROJECTION_MAP.put(COL_ICON_URI, "items.icon_uri AS icon_uri");
		PROJECTION_MAP.put(COL_CUSTOM_DATA, "items.custom_data AS custom_data");
		PROJECTION_MAP.put(COL_CREATED_ON, "items.created_on AS created_on");
		PROJECTION_MAP.put(COL_UPDATED_ON, "items.updated_on AS updated_on");
		// rowid is qualified with the table name, so it stays unambiguous in a join where another
		// table also exposes rowid.
		PROJECTION_MAP.put(A_COL_ID, "items.rowid AS _id");
		// Any query using this entry must have my_items in its FROM clause. A row whose
		// my_items.z_id is NULL, as an outer join gives when nothing matches, yields 0, and any
		// match yields 1; initFromRowSet turns these into false and true.
		PROJECTION_MAP.put(A_COL_IS_MINE, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS is_mine");
	}
	
	
	// Column accessors
	
	private long zId;
	public long getZId() { return zId; }
	public void setZId(long zId) { this.zId = zId; }
	
	private int zTypeId;
	public int getZTypeId() { return zTypeId; }
	public void setZTypeId(int zTypeId) { this.zTypeId = zTypeId; }
	
	private String displayValue;
	public String getDisplayValue() { return displayValue; }
	public void setDisplayValue(String displayValue) { this.displayValue = displayValue; }
	
	private String sortValue;
	public String getSortValue() { return sortValue; }
	public void setSortValue(String sortValue) { this.sortValue = sortValue; }
	
	private String searchValue;
	public String getSearchValue() { return searchValue; }
	public void setSearchValue(String searchValue) { this.searchValue = searchValue; }
	
	private String content;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	
	private String iconUri;
	public String getIconUri() { return iconUri; }
	public void setIconUri(String iconUri) { this.iconUri = iconUri; }
	
	private String customData;
	public String getCustomData() { return customData; }
	public void setCustomData(String customData) { this.customData = customData; }
	
	private String createdOn;
	public String getCreatedOn() { return createdOn; }
	public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }
	
	private String updatedOn;
	public String getUpdatedOn() { return updatedOn; }
	public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }
	
	
	// "Extra" accessors
	
	private long id;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	
	private boolean isMine;
	public boolean isMine() { return isMine; }
	public void setIsMine(boolean isMine) { this.isMine = isMine; }
	
	
	// getEmptyInstance()
	// - Returns a new, uninitialized instance to be filled from a RowSet row
	
	public static Item getEmptyInstance(DbRowSet res) {
		// The rowset argument is not read here; every call returns a fresh Item with all fields at
		// their defaults.
		return new Item(); 
	}
	
	
	// findByParams()
	// - Returns a single instance or null
	// - Delegates DB querying to BaseModel and constructs a single instance from the resulting DbRowSet
	// - If the RowSet holds several rows, the last one is used (see createFromRowSet())
	
	public static Item findByParams(AppConfig config, Map<String,Object> params) {
		return findByParams(config, PROJECTION, params);
	}
	
	/**
	 * Returns null when BaseModel gives back no rowset, and also when the rowset is empty, since
	 * createFromRowSet then never assigns an item.
	 */
	public static Item findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		// Query DB
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItem.createFromRowSet(res);
	}
	
	
	// findAllByParams()
	// - Returns a List, possibly of size 0, or null if the query returned no RowSet
	
	public static List<Item> findAllByParams(AppConfig config, Map<String,Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	/**
	 * A null rowset yields null, while an empty rowset yields an empty list, so callers must check
	 * for both.
	 */
	public static List<Item> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItem.createAllFromRowSet(res);
	}

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        // Unlike the other finders, no cleanup is called on the result, so the caller keeps the
        // rowset and decides when to release it.
        return BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }
	
	
	// createFromRowSet()
	// - Returns the last model that was initialized AFTER having iterated over the entire RowSet
	// - A common use case is that a RowSet will contain a single row

	public static Item createFromRowSet(DbRowSet res) {
		return createFromRowSet(res, true);
	}
	
	/**
	 * Each row builds a fresh Item that replaces the previous one, so with three rows only the
	 * third survives. With zero rows the loop body never runs and null is returned. Pass cleanup
	 * as false to keep using the rowset afterwards.
	 */
	public static Item createFromRowSet(DbRowSet res, boolean cleanup) {
		Item item = null;
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			// Calling through Item rather than BaseItem means that a static getEmptyInstance
			// declared on Item hides this one and is used instead.
			item = Item.getEmptyInstance(res);
			item.initFromRowSet(res);
		}
		// Runs after the loop, so the rowset is released only once every row has been read.
		if (cleanup) res.cleanup();
		return item;
	}
	
	
	// createAllFromRowSet()
	
	public static List<Item> createAllFromRowSet(DbRowSet res) {
		return createAllFromRowSet(res, true);
	}
	
	/**
	 * Items are added in the rowset's row order, and the returned list is never null.
	 */
	public static List<Item> createAllFromRowSet(DbRowSet res, boolean cleanup) {
		List<Item> items = new ArrayList<Item>();
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			Item item = Item.getEmptyInstance(res);
			item.initFromRowSet(res);
			items.add(item);
		}
		if (cleanup) res.cleanup();
		return items;
	}
	
	
	// batchProcess()
	// - Delegates to the DB helper's batchProcess() for the items table
	
	public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
		// The whole list goes to the helper in one call together with the table name; any
		// exception the helper throws reaches the caller.
		config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
	}
	
	
	// processOperation
	
	public static void processOperation(AppConfig config, DbOperation op) throws Exception {
		config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
	}
	
	
	// processInsertOperation
	// - Return lastInsertId
	
	public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
		// Unlike batchProcess and processOperation, no table name is passed; the returned long
		// comes straight from the helper.
		return config.getDbHelper(DB_ID).processInsertOperation(op);
	}
	
	
	/////////////////////////////////
	//  Init from RowSet
	/////////////////////////////////
	
	// initFromRowSet()
	
	public void initFromRowSet(DbRowSet res) {
		// Only columns that the rowset carries are copied, matched by exact name. A projection of
		// just {z_id} sets zId and leaves every other field as it was, and unknown column names
		// are skipped.
		String[] cols = res.getColumnNames();
		for (String colName : cols) {
			if (colName.equals(BaseItem.COL_Z_ID)) { this.zId = res.getLong(COL_Z_ID); }
			else if (colName.equals(BaseItem.COL_Z_TYPE_ID)) { this.zTypeId = res.getInt(COL_Z_TYPE_ID); }
			else if (colName.equals(BaseItem.COL_DISPLAY_VALUE)) { this.displayValue = res.getString(COL_DISPLAY_VALUE); }
			else if (colName.equals(BaseItem.COL_SORT_VALUE)) { this.sortValue = res.getString(COL_SORT_VALUE); }
			else if (colName.equals(BaseItem.COL_SEARCH_VALUE)) { this.searchValue = res.getString(COL_SEARCH_VALUE); }
			else if (colName.equals(BaseItem.COL_CONTENT)) { this.content = res.getString(COL_CONTENT); }
			else if (colName.equals(BaseItem.COL_ICON_URI)) { this.iconUri = res.getString(COL_ICON_URI); }
			else if (colName.equals(BaseItem.COL_CUSTOM_DATA)) { this.customData = res.getString(COL_CUSTOM_DATA); }
			else if (colName.equals(BaseItem.COL_CREATED_ON)) { this.createdOn = res.getString(COL_CREATED_ON); }
			else if (colName.equals(BaseItem.COL_UPDATED_ON)) { this.updatedOn = res.getString(COL_UPDATED_ON); }
			else if (colName.equals(BaseItem.A_COL_ID)) { this.id = res.getLong(BaseItem.A_COL_ID); }
			else if (colName.equals(BaseItem.A_COL_IS_MINE)) { this.isMine = (res.getInt(BaseItem.A_COL_IS_MINE) == 1); }
		}
	}
	
}
