/*
 * Maps rows of janrain_providers to JanrainProvider objects and passes writes for that table to
 * the database helper. Finders send a projection and a parameter map to the inherited row-set
 * query, then build objects row by row with getEmptyInstance and initFromRowSet. Besides its three
 * stored columns, an object can carry an identifier, a username and a linked flag. Those three
 * come from janrain_auths and are set only when a query selects them through PROJECTION_MAP.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.JanrainProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseJanrainProvider extends BaseModel
{
	private long id;
	private String name;
	private String descriptiveName;

	/**
	 * These are filled from janrain_auths columns. They stay null or false when the row set lacks
	 * those columns, as it does with the default PROJECTION.
	 */
	private String identifier;
	private String username;
	private boolean isLinked;

	public static final String DB_ID = "galvotor";
	public static final String TABLE_NAME = "janrain_providers";
	public static final String COL_ID = "_id";
	public static final String Q_COL_ID = TABLE_NAME + "._id";
	public static final String COL_NAME = "name";
	public static final String Q_COL_NAME = TABLE_NAME + ".name";
	public static final String COL_DESCRIPTIVE_NAME = "descriptive_name";
	public static final String Q_COL_DESCRIPTIVE_NAME = TABLE_NAME + ".descriptive_name";
	public static final String A_COL_IDENTIFIER = "identifier";
	public static final String A_COL_USERNAME = "username";
	public static final String A_COL_IS_LINKED = "is_linked";

	/**
	 * Only name and descriptive_name are stored, and both are required. The database assigns _id
	 * through AUTOINCREMENT.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
	COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NAME + " TEXT NOT NULL, " + COL_DESCRIPTIVE_NAME + " TEXT NOT NULL" +
	");";

	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

	public static final String[] PROJECTION = new String[] {
		COL_ID,
		COL_NAME,
		COL_DESCRIPTIVE_NAME
	};
	public static final java.util.Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static
	{
		PROJECTION_MAP.put("_id", Q_COL_ID + " AS _id");
		PROJECTION_MAP.put("name", Q_COL_NAME + " AS name");
		PROJECTION_MAP.put("descriptive_name", Q_COL_DESCRIPTIVE_NAME + " AS descriptive_name");
		// The identifier and username entries below read janrain_auths, so they need that table in
		// the query.
		PROJECTION_MAP.put("identifier", "janrain_auths.identifier AS identifier");
		PROJECTION_MAP.put("username", "janrain_auths.username AS username");
		// janrain_auths.user_id is declared NOT NULL, so it is null here only when the join finds
		// no auth row. Such a provider gets 0, and a provider with an auth row gets 1.
		PROJECTION_MAP.put("is_linked", "CASE WHEN janrain_auths.user_id IS NULL THEN 0 ELSE 1 END AS is_linked");
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescriptiveName()
	{
		return descriptiveName;
	}

	public void setDescriptiveName(String descriptiveName)
	{
		this.descriptiveName = descriptiveName;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public boolean isLinked()
	{
		return isLinked;
	}

	public void setIsLinked(boolean isLinked)
	{
		this.isLinked = isLinked;
	}

	public static JanrainProvider findById(AppConfig config, long id)
	{
		return findById(config, PROJECTION, id);
	}

	/**
	 * Puts the id under the key "id" and reuses findByParams, so a missing row set or an empty one
	 * gives null.
	 */
	public static JanrainProvider findById(AppConfig config, String[] projection, long id)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(config, projection, params);
	}

	public static JanrainProvider getEmptyInstance(DbRowSet rs)
	{
		return new JanrainProvider();
	}

	public static JanrainProvider findByParams(AppConfig config, Map<String, Object> params)
	{
		return findByParams(config, PROJECTION, params);
	}

	/**
	 * A null row set gives null. Otherwise the row set is read and then cleaned up through the
	 * one-argument createFromRowSet.
	 */
	public static JanrainProvider findByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainProvider.createFromRowSet(rs);
	}

	public static List<JanrainProvider> findAllByParams(AppConfig config, Map<String, Object> params)
	{
		return findAllByParams(config, PROJECTION, params);
	}

	/**
	 * Returns null when the query gives no row set, and an empty list when the row set has no
	 * rows.
	 */
	public static List<JanrainProvider> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainProvider.createAllFromRowSet(rs);
	}

	public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params)
	{
		return findRowSetByParams(config, PROJECTION, params);
	}

	/**
	 * Returns the row set without reading it or calling cleanup, so the caller must handle it.
	 */
	public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	/**
	 * Overwrites obj on each row, so the result reflects the last row. An empty row set gives
	 * null.
	 */
	public static JanrainProvider createFromRowSet(DbRowSet rs, boolean cleanup)
	{
		JanrainProvider obj = null;

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			obj = JanrainProvider.getEmptyInstance(rs);
			obj.initFromRowSet(rs);
		}

		if (cleanup)
		{
			rs.cleanup();
		}

		return obj;
	}

	public static JanrainProvider createFromRowSet(DbRowSet rs)
	{
		return createFromRowSet(rs, true);
	}

	public static List<JanrainProvider> createAllFromRowSet(DbRowSet rs)
	{
		return createAllFromRowSet(rs, true);
	}

	/**
	 * Creates one object per row in row order, then calls cleanup if asked. The one-argument
	 * overload always asks.
	 */
	public static List<JanrainProvider> createAllFromRowSet(DbRowSet rs, boolean cleanup)
	{
		List<JanrainProvider> rset = new ArrayList<JanrainProvider>();

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			JanrainProvider obj = JanrainProvider.getEmptyInstance(rs);
			obj.initFromRowSet(rs);
			rset.add(obj);
		}

		if (cleanup)
		{
			rs.cleanup();
		}

		return rset;
	}

	/**
	 * The write methods look up the helper by DB_ID and pass its exceptions through. Only insert
	 * omits TABLE_NAME.
	 */
	public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception
	{
		config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
	}

	public static void processOperation(AppConfig config, DbOperation op) throws Exception
	{
		config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
	}

	public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception
	{
		return config.getDbHelper(DB_ID).processInsertOperation(op);
	}

	/**
	 * Sets only the fields whose columns appear in the row set. Absent columns leave fields
	 * unchanged, and unknown columns are ignored.
	 */
	public void initFromRowSet(DbRowSet rs)
	{
		for (String colName : rs.getColumnNames())
		{
			if (colName.equals("_id"))
			{
				id = rs.getLong("_id");
			}
			else if (colName.equals("name"))
			{
				name = rs.getString("name");
			}
			else if (colName.equals("descriptive_name"))
			{
				descriptiveName = rs.getString("descriptive_name");
			}
			else if (colName.equals("identifier"))
			{
				identifier = rs.getString("identifier");
			}
			else if (colName.equals("username"))
			{
				username = rs.getString("username");
			}
			else if (colName.equals("is_linked"))
			{
				// Only exactly 1 counts as linked. The 0 that the CASE expression gives for a
				// provider with no auth row becomes false.
				isLinked = rs.getInt("is_linked") == 1;
			}
		}
	}
}
