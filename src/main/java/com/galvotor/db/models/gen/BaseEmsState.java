/*
 * Maps rows of ems_states, each pairing an exhibitor id with an activation flag, to EmsState
 * models, using the same finder, row-set conversion and DbHelper pattern as the other models. The
 * table has no _id column and no key, so there is no findById and every lookup goes through a
 * parameter map. exhibitor_id values are not constrained to be unique, so one exhibitor can have
 * several rows.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.EmsState;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for the EmsState model.
 */
public class BaseEmsState extends BaseModel {
  /* Model constants */
  public static final String DB_ID = "conference";
  /**
   * Stored under the "conference" database id, not "galvotor" like the models above, so it is
   * reached through a different DbHelper.
   */
  public static final String TABLE_NAME = "ems_states";

  /* DB column definitions */
  public static final String COL_EXHIBITOR_ID = "exhibitor_id";
  /**
   * Stored as BOOLEAN NOT NULL and read back as an integer, where only 1 counts as true.
   */
  public static final String COL_EMS_ACTIVATED = "ems_activated";

  /* Fully qualified column definitions */
  public static final String Q_COL_EXHIBITOR_ID = TABLE_NAME + "." + COL_EXHIBITOR_ID;
  public static final String Q_COL_EMS_ACTIVATED = TABLE_NAME + "." + COL_EMS_ACTIVATED;

  /* Default projection */
  public static final String[] PROJECTION = {
      COL_EXHIBITOR_ID,
      COL_EMS_ACTIVATED
  };

  /* Projection map, used for aliasing projection columns */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
  static {
    // Each bare name maps to its qualified name aliased back, for example ems_states.exhibitor_id
    // AS exhibitor_id, so initFromRowSet still finds the bare label.
    PROJECTION_MAP.put(COL_EXHIBITOR_ID, Q_COL_EXHIBITOR_ID + " AS " + COL_EXHIBITOR_ID);
    PROJECTION_MAP.put(COL_EMS_ACTIVATED, Q_COL_EMS_ACTIVATED + " AS " + COL_EMS_ACTIVATED);
  }

  /* Create and DROP SQL statements */
  public static final String CREATE_SQL =
      "CREATE TABLE " + TABLE_NAME + " (" +
      COL_EXHIBITOR_ID + " INTEGER NOT NULL, " +
      COL_EMS_ACTIVATED + " BOOLEAN NOT NULL" +
      ");";

  public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

  /**
   * IF EXISTS keeps this from failing when the table was never created.
   */
  public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  /**
   * Stays 0 until initFromRowSet sees exhibitor_id or setExhibitorId is called.
   */
  private long exhibitorId;
  private boolean emsActivated;

  public long getExhibitorId()
  {
    return exhibitorId;
  }

  public void setExhibitorId(long exhibitorId)
  {
    this.exhibitorId = exhibitorId;
  }

  public boolean emsActivated()
  {
    return emsActivated;
  }

  public void setEmsActivated(boolean emsActivated)
  {
    this.emsActivated = emsActivated;
  }

  /* ----------------- Query methods ---------------- */

  public static EmsState getEmptyInstance(DbRowSet rowSet)
  {
    // Ignores rowSet and returns a new EmsState with default values.
    return new EmsState();
  }

  public static EmsState findByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findByParams(config, PROJECTION, params);
  }

  public static EmsState findByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
    // A null row set gives null; otherwise the result is the model from the last row, or null for
    // an empty row set.
    return rowSet == null ? null : createFromRowSet(rowSet);
  }

  public static java.util.List<EmsState> findAllByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findAllByParams(config, PROJECTION, params);
  }

  public static java.util.List<EmsState> findAllByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
    // null, not an empty list, when no row set comes back.
    return rowSet == null ? null : createAllFromRowSet(rowSet);
  }

  public static DbRowSet findRowSetByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findRowSetByParams(config, PROJECTION, params);
  }

  public static DbRowSet findRowSetByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    // Returns the raw row set without cleaning it up, so the caller must call cleanup.
    return findByParams(config, DB_ID, TABLE_NAME, projection, params);
  }

  public static EmsState createFromRowSet(DbRowSet rowSet, boolean cleanup)
  {
    EmsState model = null;

    // Since exhibitor_id is not unique, several rows may match and only the last is kept;
    // findAllByParams returns them all.
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      model = EmsState.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }

    if (cleanup) rowSet.cleanup();

    return model;
  }

  public static EmsState createFromRowSet(DbRowSet rowSet)
  {
    return createFromRowSet(rowSet, true);
  }

  public static java.util.List<EmsState> createAllFromRowSet(DbRowSet rowSet)
  {
    return createAllFromRowSet(rowSet, true);
  }

  public static java.util.List<EmsState> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    java.util.List<EmsState> models = new java.util.ArrayList<EmsState>();

    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      EmsState model = EmsState.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
      models.add(model);
    }

    if (cleanup) rowSet.cleanup();

    return models;
  }

  /* ----------------- CRUD methods ---------------- */

  public static void batchProcess(AppConfig config,
      java.util.List<DbOperation> operations) throws Exception
  {
    config.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
  }

  public static void processOperation(AppConfig config,
      DbOperation operation) throws Exception
  {
    // Passes TABLE_NAME with the operation to the helper registered for the conference database
    // id.
    config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
  }

  public static long processInsertOperation(AppConfig config,
      DbOperation operation) throws Exception
  {
    // Only the operation goes to the helper, without TABLE_NAME, and the helper's long result is
    // returned unchanged.
    return config.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /* ---------------- Other methods  --------------- */

  public void initFromRowSet(DbRowSet rowSet)
  {
 		String[] cols = rowSet.getColumnNames();
 		for (String col: cols)
 		{
 		  if (col.equals(COL_EXHIBITOR_ID))
 		  {
 		    exhibitorId = rowSet.getLong(COL_EXHIBITOR_ID);
 		  }
 		  else if (col.equals(COL_EMS_ACTIVATED))
 		  {
 		    // Only a stored 1 becomes true; any other value gives false.
 		    emsActivated = rowSet.getInt(COL_EMS_ACTIVATED).intValue() == 1;
 		  }
 		}
  }
}
