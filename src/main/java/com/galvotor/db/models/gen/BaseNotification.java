/*
 * Reads rows of the notifications table in the "conference" database into Notification objects,
 * and holds the SQL that creates, empties and drops that table. Every lookup passes DB_ID,
 * TABLE_NAME, a projection and a parameter map to BaseModel.findByParams. It then converts the
 * DbRowSet it gets back through initFromRowSet, either into a single object taken from the last
 * row or into a list of all rows. Writes go through the database helper that AppConfig returns for
 * DB_ID. PROJECTION_MAP covers only this table's own six columns, each aliased to its bare name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNotification extends BaseModel {

  public static final String DB_ID = "conference";
  public static final String TABLE_NAME = "notifications";

    public static final String COL_ID = "_id";
    public static final String COL_NOTIFICATION_TYPE = "notification_type";
    public static final String COL_TARGET_IDS_JSON = "target_ids_json";
    public static final String COL_ACTION_TYPE = "action_type";
    public static final String COL_ACTION_TIME = "action_time";
    public static final String COL_SOURCE = "source";

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_NOTIFICATION_TYPE = TABLE_NAME + "." + COL_NOTIFICATION_TYPE;
    public static final String Q_COL_TARGET_IDS_JSON = TABLE_NAME + "." + COL_TARGET_IDS_JSON;
    public static final String Q_COL_ACTION_TYPE = TABLE_NAME + "." + COL_ACTION_TYPE;
    public static final String Q_COL_ACTION_TIME = TABLE_NAME + "." + COL_ACTION_TIME;
    public static final String Q_COL_SOURCE = TABLE_NAME + "." + COL_SOURCE;


  /**
   * There is no UNIQUE constraint, so identical notifications can be stored side by side.
   * notification_type, action_type and action_time are required, while target_ids_json and source
   * may be null.
   */
  public static final String CREATE_SQL = "CREATE TABLE notifications (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "notification_type TEXT NOT NULL, " +
      "target_ids_json TEXT, " +
      "action_type TEXT NOT NULL, " +
      "action_time TEXT NOT NULL, " +
      "source TEXT" +
    ");";

  public static final String DELETE_SQL = "DELETE FROM notifications;";

  public static final String DROP_SQL = "DROP TABLE IF EXISTS notifications;";

  /**
   * Every overload without a projection argument uses this array. It lists all six columns, so
   * those lookups fill every field.
   */
  public static final String[] PROJECTION = { COL_ID, COL_NOTIFICATION_TYPE, COL_TARGET_IDS_JSON, COL_ACTION_TYPE, COL_ACTION_TIME, COL_SOURCE };

  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();


  static {
    // Each entry turns a bare name into "notifications.col AS col". A query built from these
    // entries therefore returns result columns named exactly as initFromRowSet matches them.
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_NOTIFICATION_TYPE, Q_COL_NOTIFICATION_TYPE + " AS " + COL_NOTIFICATION_TYPE);
    PROJECTION_MAP.put(COL_TARGET_IDS_JSON, Q_COL_TARGET_IDS_JSON + " AS " + COL_TARGET_IDS_JSON);
    PROJECTION_MAP.put(COL_ACTION_TYPE, Q_COL_ACTION_TYPE + " AS " + COL_ACTION_TYPE);
    PROJECTION_MAP.put(COL_ACTION_TIME, Q_COL_ACTION_TIME + " AS " + COL_ACTION_TIME);
    PROJECTION_MAP.put(COL_SOURCE, Q_COL_SOURCE + " AS " + COL_SOURCE);

  }

  private long id;
  private String notificationType;
  private String targetIdsJson;
  private String actionType;
  private String actionTime;
  private String source;


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getNotificationType() {
    return notificationType;
  }

  public void setNotificationType(String notificationType) {
    this.notificationType = notificationType;
  }

  public String getTargetIdsJson() {
    return targetIdsJson;
  }

  public void setTargetIdsJson(String targetIdsJson) {
    this.targetIdsJson = targetIdsJson;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public String getActionTime() {
    return actionTime;
  }

  public void setActionTime(String actionTime) {
    this.actionTime = actionTime;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }






  public static Notification findById(AppConfig appConfig, long id) {
    return findById(appConfig, PROJECTION, id);
  }

  /**
   * Puts the id into a new map under the key "id" and hands it to findByParams. With no match the
   * result is null; with several matches it is built from the last row.
   */
  public static Notification findById(AppConfig appConfig, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(appConfig, projection, params);
	}

  /**
   * The row set is ignored; each call returns a new Notification with default field values.
   */
  public static Notification getEmptyInstance(DbRowSet rowSet) {
    return new Notification();
  }
  
  public static Notification findByParams(AppConfig appConfig, Map<String, Object> params) {
		return findByParams(appConfig, PROJECTION, params);
	}

  /**
   * Returns null only when the base lookup gives no row set. Otherwise it reads the row set and
   * cleans it up.
   */
  public static Notification findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createFromRowSet(rowSet);
	}

  public static List<Notification> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
    return findAllByParams(appConfig, PROJECTION, params);
  }

  /**
   * A null row set yields null, while a row set with zero rows yields an empty list. Callers can
   * tell "no result object" apart from "no matches".
   */
  public static List<Notification> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createAllFromRowSet(rowSet);
	}

	public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
		return findRowSetByParams(appConfig, PROJECTION, params);
	}

	/**
	 * Returns the base lookup's row set unread and without cleanup, whereas the create methods
	 * clean up by default.
	 */
	public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		return BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
	}

  /**
   * Each pass replaces the previous object, so only the last row survives. Two rows give an object
   * for row two, and zero rows give null. The object comes from Notification.getEmptyInstance,
   * resolved through that class.
   */
  public static Notification createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    Notification notification = null;
    rowSet.moveToFirst();
    while (!rowSet.isAfterLast()) {
      notification = Notification.getEmptyInstance(rowSet);
      notification.initFromRowSet(rowSet);
      rowSet.moveToNext();
    }
    // Cleanup runs after the loop, so every row has been read before the row set is released.
    if (cleanup) { rowSet.cleanup(); }
    return notification;
  }

  public static Notification createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }

  public static List<Notification> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);	
	}

  /**
   * Builds one Notification per row and appends it in cursor order. Every row is kept, unlike the
   * single-object version.
   */
  public static List<Notification> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<Notification> notifications = new ArrayList<Notification>();
		rowSet.moveToFirst();
		while (!rowSet.isAfterLast()) {
			Notification notification = Notification.getEmptyInstance(rowSet);
			notification.initFromRowSet(rowSet);
			notifications.add(notification);
			rowSet.moveToNext();		
		}
		if (cleanup) { rowSet.cleanup(); }
		return notifications;
	}

  /**
   * Hands the whole list and TABLE_NAME to the helper in one call. Any exception it raises reaches
   * the caller unchanged.
   */
  public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
    appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
  }

  public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
  }

  public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /**
   * Assigns a field only when its column name is present in the row set, so columns missing from
   * the projection leave the matching fields untouched. Columns with other names are skipped.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String columnName : rowSet.getColumnNames()) {

      if (columnName.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (columnName.equals(COL_NOTIFICATION_TYPE)) {
        notificationType = rowSet.getString(COL_NOTIFICATION_TYPE);
      } else if (columnName.equals(COL_TARGET_IDS_JSON)) {
        // The JSON stays as raw text, and nothing here parses it.
        targetIdsJson = rowSet.getString(COL_TARGET_IDS_JSON);
      } else if (columnName.equals(COL_ACTION_TYPE)) {
        actionType = rowSet.getString(COL_ACTION_TYPE);
      } else if (columnName.equals(COL_ACTION_TIME)) {
        actionTime = rowSet.getString(COL_ACTION_TIME);
      } else if (columnName.equals(COL_SOURCE)) {
        source = rowSet.getString(COL_SOURCE);

      }
    }
  }

}
