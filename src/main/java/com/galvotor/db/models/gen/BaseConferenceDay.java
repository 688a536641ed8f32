/*
 * Maps rows of conference_days, one row per conference and day, to ConferenceDay models in the
 * galvotor database, using the same finder, row-set conversion and DbHelper pattern as the
 * Conference model. It also carries a timezone that this table does not store. The projection map
 * aliases timezone from the conferences table, and initFromRowSet fills it only when the query
 * result includes a timezone column.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ConferenceDay;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for the ConferenceDay model.
 */
public class BaseConferenceDay extends BaseModel {
  /* Model constants */
  public static final String DB_ID = "galvotor";
  public static final String TABLE_NAME = "conference_days";

  /* DB column definitions */
  public static final String COL_ID = "_id";
  public static final String COL_CONFERENCE_ID = "conference_id";
  public static final String COL_DAY = "day";

  /**
   * This is an alias, not a column of this table. It is absent from PROJECTION and CREATE_SQL, so
   * a query with the default projection never fills timezone.
   */
  public static final String A_COL_TIMEZONE = "timezone";

  /* Fully qualified column definitions */
  public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
  public static final String Q_COL_CONFERENCE_ID = TABLE_NAME + "." + COL_CONFERENCE_ID;
  public static final String Q_COL_DAY = TABLE_NAME + "." + COL_DAY;

  /* Default projection */
  public static final String[] PROJECTION = {
      COL_ID,
      COL_CONFERENCE_ID,
      COL_DAY
  };

  /* Projection map, used for aliasing projection columns */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
  static {
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_CONFERENCE_ID, Q_COL_CONFERENCE_ID + " AS " + COL_CONFERENCE_ID);
    PROJECTION_MAP.put(COL_DAY, Q_COL_DAY + " AS " + COL_DAY);

    // Maps timezone to conferences.timezone AS timezone, which resolves only in a query that also
    // reads the conferences table; the AS keeps the bare label initFromRowSet matches.
    PROJECTION_MAP.put(A_COL_TIMEZONE, BaseConference.Q_COL_TIMEZONE + " AS " + A_COL_TIMEZONE);
  }

  /* Create and DROP SQL statements */
  public static final String CREATE_SQL =
      "CREATE TABLE " + TABLE_NAME + " (" +
      COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
      COL_CONFERENCE_ID + " INTEGER NOT NULL, " +
      COL_DAY + " TEXT NOT NULL, " +
      "UNIQUE(" + COL_CONFERENCE_ID + ", " + COL_DAY + ")" +
      ");";

  /**
   * Removes every row but keeps the table and its UNIQUE constraint, unlike DROP_SQL, which
   * removes the table itself.
   */
  public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

  public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  private long id;
  /**
   * CREATE_SQL makes the pair of conference_id and day UNIQUE, so there is at most one row per
   * conference and day, and writing the same pair again violates the constraint.
   */
  private long conferenceId;
  private String day;
  /**
   * Not persisted in this table: it is set by initFromRowSet from the joined alias or by
   * setTimezone, and is null otherwise.
   */
  private String timezone;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getConferenceId()
  {
    return conferenceId;
  }

  public void setConferenceId(long conferenceId)
  {
    this.conferenceId = conferenceId;
  }

  public String getDay()
  {
    return day;
  }

  public void setDay(String day)
  {
    this.day = day;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  /* ----------------- Query methods ---------------- */

  public static ConferenceDay findById(AppConfig config,
      long id)
  {
    return findById(config, PROJECTION, id);
  }

  public static ConferenceDay findById(AppConfig config,
      String[] projection, long id)
  {
    Map<String, Object> params = new HashMap<String, Object>();
    // The id goes in under the key "id" and follows the shared findByParams path.
    params.put("id", id);
    return findByParams(config, projection, params);
  }

  public static ConferenceDay getEmptyInstance(DbRowSet rowSet)
  {
    return new ConferenceDay();
  }

  public static ConferenceDay findByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findByParams(config, PROJECTION, params);
  }

  public static ConferenceDay findByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
    return rowSet == null ? null : createFromRowSet(rowSet);
  }

  public static java.util.List<ConferenceDay> findAllByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findAllByParams(config, PROJECTION, params);
  }

  public static java.util.List<ConferenceDay> findAllByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
    // null when no row set comes back, otherwise a list that may be empty.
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
    return findByParams(config, DB_ID, TABLE_NAME, projection, params);
  }

  public static ConferenceDay createFromRowSet(DbRowSet rowSet, boolean cleanup)
  {
    ConferenceDay model = null;

    // With several rows the last one wins; an empty row set gives null.
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      model = ConferenceDay.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }

    // cleanup runs after the loop because initFromRowSet reads from the row set inside it.
    if (cleanup) rowSet.cleanup();

    return model;
  }

  public static ConferenceDay createFromRowSet(DbRowSet rowSet)
  {
    return createFromRowSet(rowSet, true);
  }

  public static java.util.List<ConferenceDay> createAllFromRowSet(DbRowSet rowSet)
  {
    return createAllFromRowSet(rowSet, true);
  }

  public static java.util.List<ConferenceDay> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    java.util.List<ConferenceDay> models = new java.util.ArrayList<ConferenceDay>();

    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      ConferenceDay model = ConferenceDay.getEmptyInstance(rowSet);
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
    config.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
  }

  public static long processInsertOperation(AppConfig config,
      DbOperation operation) throws Exception
  {
    return config.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /* ---------------- Other methods  --------------- */

  public void initFromRowSet(DbRowSet rowSet)
  {
 		// timezone is set only when the result has a column labelled timezone, which the default
 		// projection does not provide.
 		String[] cols = rowSet.getColumnNames();
 		for (String col: cols)
 		{
 		  if (col.equals(COL_ID))
 		  {
 		    id = rowSet.getLong(COL_ID);
 		  }
 		  else if (col.equals(COL_CONFERENCE_ID))
 		  {
 		    conferenceId = rowSet.getLong(COL_CONFERENCE_ID);
 		  }
 		  else if (col.equals(COL_DAY))
 		  {
 		    day = rowSet.getString(COL_DAY);
 		  }
      else if (col.equals(A_COL_TIMEZONE))
      {
        timezone = rowSet.getString(A_COL_TIMEZONE);
      }
 		}
  }
}
