/*
 * Maps rows of the janrain_auths table to JanrainAuth objects and passes writes for that table on
 * as DbOperation objects. The static finders send a projection and a parameter map to the
 * inherited row-set query for the "galvotor" database. They then turn each row of the returned
 * DbRowSet into an object by calling getEmptyInstance and then initFromRowSet. The writes go to
 * the helper that config returns for the same DB_ID. Each instance holds one row, plus two
 * provider fields that are set only when a query selects the joined provider columns.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.JanrainAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseJanrainAuth extends BaseModel
{
	private long id;
	private String identifier;
	private long providerId;
	private long userId;
	private String username;

	/**
	 * These are not columns of janrain_auths. They are set only when the row set carries
	 * provider_name or provider_descriptive_name, which PROJECTION_MAP reads from
	 * janrain_providers.
	 */
	private String providerName;
	private String providerDescriptiveName;

	public static final String DB_ID = "galvotor";
	public static final String TABLE_NAME = "janrain_auths";
	public static final String COL_ID = "_id";
	public static final String Q_COL_ID = TABLE_NAME + "._id";
	public static final String COL_IDENTIFIER = "identifier";
	public static final String Q_COL_IDENTIFIER = TABLE_NAME + ".identifier";
	public static final String COL_PROVIDER_ID = "provider_id";
	public static final String Q_COL_PROVIDER_ID = TABLE_NAME + ".provider_id";
	public static final String COL_USER_ID = "user_id";
	public static final String Q_COL_USER_ID = TABLE_NAME + ".user_id";
	public static final String COL_USERNAME = "username";
	public static final String Q_COL_USERNAME = TABLE_NAME + ".username";
	public static final String A_COL_PROVIDER_NAME = "provider_name";
	public static final String A_COL_PROVIDER_DESCRIPTIVE_NAME = "provider_descriptive_name";

	/**
	 * The UNIQUE constraint lets each provider_id appear in at most one row, so a second insert
	 * with the same provider_id fails. user_id may repeat, so one user can have several rows with
	 * different providers.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
	COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_IDENTIFIER + " TEXT NOT NULL, " + COL_PROVIDER_ID + " INTEGER NOT NULL UNIQUE, " + COL_USER_ID + " INTEGER NOT NULL, " + COL_USERNAME + " TEXT" +
	");";

	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

	/**
	 * Default column list for the finders. It names only this table's own columns, so objects
	 * built with it leave providerName and providerDescriptiveName null.
	 */
	public static final String[] PROJECTION = new String[] {
		COL_ID,
		COL_IDENTIFIER,
		COL_PROVIDER_ID,
		COL_USER_ID,
		COL_USERNAME
	};
	/**
	 * Maps each output name to a qualified select expression whose alias matches the name
	 * initFromRowSet looks for.
	 */
	public static final java.util.Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static
	{
		PROJECTION_MAP.put("_id", Q_COL_ID + " AS _id");
		PROJECTION_MAP.put("identifier", Q_COL_IDENTIFIER + " AS identifier");
		PROJECTION_MAP.put("provider_id", Q_COL_PROVIDER_ID + " AS provider_id");
		PROJECTION_MAP.put("user_id", Q_COL_USER_ID + " AS user_id");
		PROJECTION_MAP.put("username", Q_COL_USERNAME + " AS username");
		// These two entries read from janrain_providers, so they resolve only in a query that
		// joins that table.
		PROJECTION_MAP.put("provider_name", "janrain_providers.name AS provider_name");
		PROJECTION_MAP.put("provider_descriptive_name", "janrain_providers.descriptive_name AS provider_descriptive_name");
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public long getProviderId()
	{
		return providerId;
	}

	public void setProviderId(long providerId)
	{
		this.providerId = providerId;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getProviderName()
	{
		return providerName;
	}

	public void setProviderName(String providerName)
	{
		this.providerName = providerName;
	}

	public String getProviderDescriptiveName()
	{
		return providerDescriptiveName;
	}

	public void setProviderDescriptiveName(String providerDescriptiveName)
	{
		this.providerDescriptiveName = providerDescriptiveName;
	}

	public static JanrainAuth findById(AppConfig config, long id)
	{
		return findById(config, PROJECTION, id);
	}

	/**
	 * Wraps the id in a one-entry parameter map under the key "id" and reuses findByParams, so it
	 * returns null in the same cases as that call.
	 */
	public static JanrainAuth findById(AppConfig config, String[] projection, long id)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(config, projection, params);
	}

	/**
	 * Ignores the row set and returns a new JanrainAuth with every field at its default.
	 */
	public static JanrainAuth getEmptyInstance(DbRowSet rs)
	{
		return new JanrainAuth();
	}

	public static JanrainAuth findByParams(AppConfig config, Map<String, Object> params)
	{
		return findByParams(config, PROJECTION, params);
	}

	/**
	 * A null row set from the inherited query gives null. Otherwise the one-argument
	 * createFromRowSet reads the row set and then calls cleanup on it.
	 */
	public static JanrainAuth findByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainAuth.createFromRowSet(rs);
	}

	public static List<JanrainAuth> findAllByParams(AppConfig config, Map<String, Object> params)
	{
		return findAllByParams(config, PROJECTION, params);
	}

	/**
	 * Returns null, not an empty list, when the inherited query gives no row set. A row set with
	 * no rows gives an empty list.
	 */
	public static List<JanrainAuth> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainAuth.createAllFromRowSet(rs);
	}

	public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params)
	{
		return findRowSetByParams(config, PROJECTION, params);
	}

	/**
	 * Returns the row set itself without building objects or calling cleanup, so the caller must
	 * handle the row set.
	 */
	public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	/**
	 * Builds a new object for every row but keeps only the last one: with three rows the result
	 * holds the third row's values. With no rows it returns null.
	 */
	public static JanrainAuth createFromRowSet(DbRowSet rs, boolean cleanup)
	{
		JanrainAuth obj = null;

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			obj = JanrainAuth.getEmptyInstance(rs);
			obj.initFromRowSet(rs);
		}

		// cleanup is called only after every row has been read. Pass false to keep using the row
		// set afterwards. The one-argument overloads always pass true.
		if (cleanup)
		{
			rs.cleanup();
		}

		return obj;
	}

	public static JanrainAuth createFromRowSet(DbRowSet rs)
	{
		return createFromRowSet(rs, true);
	}

	public static List<JanrainAuth> createAllFromRowSet(DbRowSet rs)
	{
		return createAllFromRowSet(rs, true);
	}

	/**
	 * Moves from the first row to the last and adds one new object per row, so the list follows
	 * row order.
	 */
	public static List<JanrainAuth> createAllFromRowSet(DbRowSet rs, boolean cleanup)
	{
		List<JanrainAuth> rset = new ArrayList<JanrainAuth>();

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			JanrainAuth obj = JanrainAuth.getEmptyInstance(rs);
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
	 * Each of the three write methods looks up the helper by DB_ID and declares Exception, so
	 * helper failures reach the caller. batchProcess and processOperation also pass TABLE_NAME.
	 */
	public static void batchProcess(AppConfig config, List<DbOperation> ops) throws Exception
	{
		config.getDbHelper(DB_ID).batchProcess(ops, TABLE_NAME);
	}

	public static void processOperation(AppConfig config, DbOperation op) throws Exception
	{
		config.getDbHelper(DB_ID).processOperation(op, TABLE_NAME);
	}

	/**
	 * Returns the long that the helper gives for the insert. Unlike the other two write methods,
	 * it passes no table name.
	 */
	public static long processInsertOperation(AppConfig config, DbOperation op) throws Exception
	{
		return config.getDbHelper(DB_ID).processInsertOperation(op);
	}

	/**
	 * Copies only the columns present in the row set, in any order. Fields whose columns are
	 * absent keep their current values, and unknown columns are skipped. For example, a row set
	 * with only _id and username sets id and username and leaves providerId as it was.
	 */
	public void initFromRowSet(DbRowSet rs)
	{
		for (String colName : rs.getColumnNames())
		{
			if (colName.equals("_id"))
			{
				id = rs.getLong("_id");
			}
			else if (colName.equals("identifier"))
			{
				identifier = rs.getString("identifier");
			}
			else if (colName.equals("provider_id"))
			{
				providerId = rs.getLong("provider_id");
			}
			else if (colName.equals("user_id"))
			{
				userId = rs.getLong("user_id");
			}
			else if (colName.equals("username"))
			{
				username = rs.getString("username");
			}
			else if (colName.equals("provider_name"))
			{
				providerName = rs.getString("provider_name");
			}
			else if (colName.equals("provider_descriptive_name"))
			{
				providerDescriptiveName = rs.getString("provider_descriptive_name");
			}
		}
	}
}
