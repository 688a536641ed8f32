/*
 * Maps rows of janrain_provider_actions, keyed by provider and conference, to
 * JanrainProviderAction objects and hands writes for that table to the database helper. Finders
 * pass the projection and parameters to the inherited row-set query and turn each row into an
 * object through getEmptyInstance and initFromRowSet. All three columns belong to this table, so
 * unlike the auth and provider models there are no joined fields to fill.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.JanrainProviderAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseJanrainProviderAction extends BaseModel
{
	private long providerId;
	private long conferenceId;
	/**
	 * Free text whose format is not checked here. It may be null because the column has no NOT
	 * NULL constraint.
	 */
	private String enabledActions;

	public static final String DB_ID = "galvotor";
	public static final String TABLE_NAME = "janrain_provider_actions";
	public static final String COL_PROVIDER_ID = "provider_id";
	public static final String Q_COL_PROVIDER_ID = TABLE_NAME + ".provider_id";
	public static final String COL_CONFERENCE_ID = "conference_id";
	public static final String Q_COL_CONFERENCE_ID = TABLE_NAME + ".conference_id";
	public static final String COL_ENABLED_ACTIONS = "enabled_actions";
	public static final String Q_COL_ENABLED_ACTIONS = TABLE_NAME + ".enabled_actions";

	/**
	 * The composite primary key allows one row per provider and conference pair. The same provider
	 * may appear under many conferences, but a second row with the same pair fails on insert.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
	COL_PROVIDER_ID + " INTEGER NOT NULL, " + COL_CONFERENCE_ID + " INTEGER NOT NULL, " + COL_ENABLED_ACTIONS + " TEXT, PRIMARY KEY(" + COL_PROVIDER_ID + ", " + COL_CONFERENCE_ID + ")" +
	");";

	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

	public static final String[] PROJECTION = new String[] {
		COL_PROVIDER_ID,
		COL_CONFERENCE_ID,
		COL_ENABLED_ACTIONS
	};
	/**
	 * Maps each column name to its table-qualified expression, aliased back to the plain name that
	 * initFromRowSet matches.
	 */
	public static final java.util.Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static
	{
		PROJECTION_MAP.put("provider_id", Q_COL_PROVIDER_ID + " AS provider_id");
		PROJECTION_MAP.put("conference_id", Q_COL_CONFERENCE_ID + " AS conference_id");
		PROJECTION_MAP.put("enabled_actions", Q_COL_ENABLED_ACTIONS + " AS enabled_actions");
	}

	public long getProviderId()
	{
		return providerId;
	}

	public void setProviderId(long providerId)
	{
		this.providerId = providerId;
	}

	public long getConferenceId()
	{
		return conferenceId;
	}

	public void setConferenceId(long conferenceId)
	{
		this.conferenceId = conferenceId;
	}

	public String getEnabledActions()
	{
		return enabledActions;
	}

	public void setEnabledActions(String enabledActions)
	{
		this.enabledActions = enabledActions;
	}

	/**
	 * Ignores the row set and returns a new JanrainProviderAction with ids of 0 and null actions.
	 */
	public static JanrainProviderAction getEmptyInstance(DbRowSet rs)
	{
		return new JanrainProviderAction();
	}

	/**
	 * This model has no findById because the table has no single id column. A row is located by
	 * giving both key columns in params.
	 */
	public static JanrainProviderAction findByParams(AppConfig config, Map<String, Object> params)
	{
		return findByParams(config, PROJECTION, params);
	}

	/**
	 * A null row set gives null. If params name only provider_id, several conferences can match,
	 * and the object built from the last row is returned.
	 */
	public static JanrainProviderAction findByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainProviderAction.createFromRowSet(rs);
	}

	public static List<JanrainProviderAction> findAllByParams(AppConfig config, Map<String, Object> params)
	{
		return findAllByParams(config, PROJECTION, params);
	}

	/**
	 * Returns null when the query gives no row set, and otherwise a list with one object per row,
	 * possibly empty.
	 */
	public static List<JanrainProviderAction> findAllByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		DbRowSet rs = findByParams(config, DB_ID, TABLE_NAME, projection, params);
		return (rs == null) ? null : BaseJanrainProviderAction.createAllFromRowSet(rs);
	}

	public static DbRowSet findRowSetByParams(AppConfig config, Map<String, Object> params)
	{
		return findRowSetByParams(config, PROJECTION, params);
	}

	/**
	 * Hands back the row set without building objects or calling cleanup, so the caller must
	 * handle it.
	 */
	public static DbRowSet findRowSetByParams(AppConfig config, String[] projection, Map<String, Object> params)
	{
		return findByParams(config, DB_ID, TABLE_NAME, projection, params);
	}

	/**
	 * Each row replaces obj, so only the last row's values survive. With no rows the result is
	 * null.
	 */
	public static JanrainProviderAction createFromRowSet(DbRowSet rs, boolean cleanup)
	{
		JanrainProviderAction obj = null;

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			obj = JanrainProviderAction.getEmptyInstance(rs);
			obj.initFromRowSet(rs);
		}

		if (cleanup)
		{
			rs.cleanup();
		}

		return obj;
	}

	public static JanrainProviderAction createFromRowSet(DbRowSet rs)
	{
		return createFromRowSet(rs, true);
	}

	public static List<JanrainProviderAction> createAllFromRowSet(DbRowSet rs)
	{
		return createAllFromRowSet(rs, true);
	}

	/**
	 * Keeps every row as its own object in row order. cleanup runs after the loop only when the
	 * flag is true.
	 */
	public static List<JanrainProviderAction> createAllFromRowSet(DbRowSet rs, boolean cleanup)
	{
		List<JanrainProviderAction> rset = new ArrayList<JanrainProviderAction>();

		for (rs.moveToFirst(); !rs.isAfterLast(); rs.moveToNext())
		{
			JanrainProviderAction obj = JanrainProviderAction.getEmptyInstance(rs);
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
	 * Write operations use the helper for DB_ID and let its exceptions propagate. batchProcess and
	 * processOperation name this table, and processInsertOperation returns the helper's long
	 * result.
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
	 * Assigns a field only when its column is present in the row set. For example, a row set with
	 * only provider_id leaves conferenceId and enabledActions unchanged.
	 */
	public void initFromRowSet(DbRowSet rs)
	{
		for (String colName : rs.getColumnNames())
		{
			if (colName.equals("provider_id"))
			{
				providerId = rs.getLong("provider_id");
			}
			else if (colName.equals("conference_id"))
			{
				conferenceId = rs.getLong("conference_id");
			}
			else if (colName.equals("enabled_actions"))
			{
				enabledActions = rs.getString("enabled_actions");
			}
		}
	}
}
