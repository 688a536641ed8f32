package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ItemTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row model for item_tags, which links an item (z_id, z_type_id) to a tag_id.
 */
public class BaseItemTag extends BaseModel {
	public static final String DB_ID = "conference";
	
	public static final String TABLE_NAME = "item_tags";
	public static final String COL_Z_ID = "z_id";
	public static final String COL_Z_TYPE_ID = "z_type_id";
	public static final String COL_TAG_ID = "tag_id";
	/**
	 * The composite primary key lets an item carry many tags and prevents the same tag being
	 * attached to the same item twice.
	 */
	public static final String CREATE_SQL = "CREATE TABLE item_tags (z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, tag_id INTEGER NOT NULL, PRIMARY KEY(z_id, z_type_id, tag_id));";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS item_tags;";
	public static final String DELETE_SQL = "DELETE FROM item_tags;";
	
	
	// Qualified columns
	
	public static final String Q_COL_Z_ID = "item_tags.z_id";
	public static final String Q_COL_Z_TYPE_ID = "item_tags.z_type_id";
	public static final String Q_COL_TAG_ID = "item_tags.tag_id";
	
	
	public static final String[] PROJECTION = { COL_Z_ID,
										  COL_Z_TYPE_ID,
										  COL_TAG_ID };
	
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	
	static {
		PROJECTION_MAP.put(COL_Z_ID, "item_tags.z_id AS z_id");
		PROJECTION_MAP.put(COL_Z_TYPE_ID, "item_tags.z_type_id AS z_type_id");
		PROJECTION_MAP.put(COL_TAG_ID, "item_tags.tag_id AS tag_id");
	}
	
	
	// Column accessors
	
	private long zId;
	public long getZId() { return zId; }
	public void setZId(long zId) { this.zId = zId; }
	
	private int zTypeId;
	public int getZTypeId() { return zTypeId; }
	public void setZTypeId(int zTypeId) { this.zTypeId = zTypeId; }
	
	private long tagId;
	public long getTagId() { return tagId; }
	public void setTagId(long tagId) { this.tagId = tagId; }
	
	
	// getEmptyInstance()
	// - Returns a new, uninitialized instance to be filled from a RowSet row
	
	public static ItemTag getEmptyInstance(DbRowSet res) {
		return new ItemTag(); 
	}
	
	
	// findByParams()
	// - Returns a single instance or null
	// - Delegates DB querying to BaseModel and constructs a single instance from the resulting DbRowSet
	// - If the RowSet holds several rows, the last one is used (see createFromRowSet())
	
	public static ItemTag findByParams(AppConfig config, Map<String,Object> params) {
		return findByParams(config, PROJECTION, params);
	}
	
	/**
	 * Returns null when there is no row set or when it is empty. When there are several rows, the
	 * last one is returned. The row set is cleaned up in either case.
	 */
	public static ItemTag findByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		// Query DB
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItemTag.createFromRowSet(res);
	}
	
	
	// findAllByParams()
	// - Returns a List, possibly of size 0, or null if the query returned no RowSet
	
	public static List<ItemTag> findAllByParams(AppConfig config, Map<String,Object> params) {
		return findAllByParams(config, PROJECTION, params);
	}
	
	/**
	 * Returns null only when there is no row set. Zero rows give an empty list, and the row set is
	 * cleaned up.
	 */
	public static List<ItemTag> findAllByParams(AppConfig config, String[] projection, Map<String,Object> params) {
		DbRowSet res = BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
		if (res == null) return null;
		return BaseItemTag.createAllFromRowSet(res);
	}

    public static DbRowSet findRowSetByParams(AppConfig config, Map<String,Object> params) {
        return findRowSetByParams(config, PROJECTION, params);
    }

    /**
     * The caller must clean up the returned row set.
     */
    public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String,Object> params) {
        return BaseModel.findByParams(config, DB_ID, TABLE_NAME, projection, params);
    }
	
	
	// createFromRowSet()
	// - Returns the last model that was initialized AFTER having iterated over the entire RowSet
	// - A common use case is that a RowSet will contain a single row

	public static ItemTag createFromRowSet(DbRowSet res) {
		return createFromRowSet(res, true);
	}
	
	/**
	 * Each loop iteration replaces the item, so the last row is the one returned. When cleanup is
	 * false, the row set is left open for the caller.
	 */
	public static ItemTag createFromRowSet(DbRowSet res, boolean cleanup) {
		ItemTag item = null;
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			item = ItemTag.getEmptyInstance(res);
			item.initFromRowSet(res);
		}
		if (cleanup) res.cleanup();
		return item;
	}
	
	
	// createAllFromRowSet()
	
	public static List<ItemTag> createAllFromRowSet(DbRowSet res) {
		return createAllFromRowSet(res, true);
	}
	
	/**
	 * The list holds one element per row, in cursor order.
	 */
	public static List<ItemTag> createAllFromRowSet(DbRowSet res, boolean cleanup) {
		List<ItemTag> items = new ArrayList<ItemTag>();
		for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
			ItemTag item = ItemTag.getEmptyInstance(res);
			item.initFromRowSet(res);
			items.add(item);
		}
		if (cleanup) res.cleanup();
		return items;
	}
	
	
	// batchProcess()
	// - Delegates to the DB helper's batchProcess() for the item_tags table
	
	public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception {
		config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
	}
	
	
	// processOperation
	
	public static void processOperation(AppConfig config, DbOperation op) throws Exception {
		config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
	}
	
	
	// processInsertOperation
	// - Return lastInsertId
	
	public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception {
		// No table name is passed to the helper, so op must specify the table.
		return config.getDbHelper(DB_ID).processInsertOperation(op);
	}
	
	
	/////////////////////////////////
	//  Init from RowSet
	/////////////////////////////////
	
	// initFromRowSet()
	
	public void initFromRowSet(DbRowSet res) {
		// Only the columns that are present are copied. Any others remain 0.
		String[] cols = res.getColumnNames();
		for (String colName : cols) {
			if (colName.equals(BaseItemTag.COL_Z_ID)) { this.zId = res.getLong(COL_Z_ID); }
			else if (colName.equals(BaseItemTag.COL_Z_TYPE_ID)) { this.zTypeId = res.getInt(COL_Z_TYPE_ID); }
			else if (colName.equals(BaseItemTag.COL_TAG_ID)) { this.tagId = res.getLong(COL_TAG_ID); }
		}
	}
	
}
