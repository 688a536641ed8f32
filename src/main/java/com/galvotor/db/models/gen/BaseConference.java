/*
 * Maps rows of the conferences table in the galvotor database to Conference objects, and supplies
 * the schema and query strings for that table. The column name constants build the default
 * projection, the table-qualified alias map and the CREATE, DELETE and DROP statements, so a
 * column name is written only once. The static finders pass a projection and a parameter map to
 * the inherited five-argument findByParams. They then turn the returned DbRowSet into one model or
 * a list through getEmptyInstance and initFromRowSet, and clean the row set up by default. Write
 * operations go straight to the DbHelper that config returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Conference;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for the Conference model.
 */
public class BaseConference extends BaseModel {
  /* Model constants */
  public static final String DB_ID = "galvotor";
  /**
   * Besides prefixing every Q_COL_ constant and the SQL statements, this is the table argument
   * given to the finders and to batchProcess and processOperation.
   */
  public static final String TABLE_NAME = "conferences";

  /* DB column definitions */
  public static final String COL_ID = "_id";
  /**
   * Each bare column name is used three ways: as a PROJECTION_MAP key, in CREATE_SQL, and as the
   * label initFromRowSet compares against getColumnNames. A name here must therefore match the
   * label the query returns.
   */
  public static final String COL_NAME = "name";
  public static final String COL_SUBDOMAIN = "subdomain";
  public static final String COL_START = "start";
  public static final String COL_FINISH = "finish";
  public static final String COL_TIMEZONE = "timezone";
  public static final String COL_CURRENT_STATE = "current_state";
  public static final String COL_ICON_URI = "icon_uri";
  public static final String COL_EMS_ACTIVATED = "ems_activated";
  public static final String COL_IS_PUBLIC = "is_public";
  public static final String COL_IS_PARENT = "is_parent";
  public static final String COL_UPDATED_ON = "updated_on";
  public static final String COL_HASH_TAGS = "hash_tags";
  public static final String COL_HOST = "host";
  public static final String COL_LOGIN_HELP_LINK = "login_help_link";
  public static final String COL_PARENT_ID = "parent_id";
  public static final String COL_PREFERENCES_JSON = "preferences_json";

  /* Fully qualified column definitions */
  public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
  /**
   * A qualified name such as conferences.name keeps a column unambiguous when a query reads
   * another table with the same column name; BaseConferenceDay uses Q_COL_TIMEZONE this way.
   */
  public static final String Q_COL_NAME = TABLE_NAME + "." + COL_NAME;
  public static final String Q_COL_SUBDOMAIN = TABLE_NAME + "." + COL_SUBDOMAIN;
  public static final String Q_COL_START = TABLE_NAME + "." + COL_START;
  public static final String Q_COL_FINISH = TABLE_NAME + "." + COL_FINISH;
  public static final String Q_COL_TIMEZONE = TABLE_NAME + "." + COL_TIMEZONE;
  public static final String Q_COL_CURRENT_STATE = TABLE_NAME + "." + COL_CURRENT_STATE;
  public static final String Q_COL_ICON_URI = TABLE_NAME + "." + COL_ICON_URI;
  public static final String Q_COL_EMS_ACTIVATED = TABLE_NAME + "." + COL_EMS_ACTIVATED;
  public static final String Q_COL_IS_PUBLIC = TABLE_NAME + "." + COL_IS_PUBLIC;
  public static final String Q_COL_IS_PARENT = TABLE_NAME + "." + COL_IS_PARENT;
  public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON;
  public static final String Q_COL_HASH_TAGS = TABLE_NAME + "." + COL_HASH_TAGS;
  public static final String Q_COL_HOST = TABLE_NAME + "." + COL_HOST;
  public static final String Q_COL_LOGIN_HELP_LINK = TABLE_NAME + "." + COL_LOGIN_HELP_LINK;
  public static final String Q_COL_PARENT_ID = TABLE_NAME + "." + COL_PARENT_ID;
  public static final String Q_COL_PREFERENCES_JSON = TABLE_NAME + "." + COL_PREFERENCES_JSON;

  /* Default projection */
  public static final String[] PROJECTION = {
      COL_ID,
      COL_NAME,
      COL_SUBDOMAIN,
      COL_START,
      COL_FINISH,
      COL_TIMEZONE,
      COL_CURRENT_STATE,
      COL_ICON_URI,
      COL_EMS_ACTIVATED,
      COL_IS_PUBLIC,
      COL_IS_PARENT,
      COL_UPDATED_ON,
      COL_HASH_TAGS,
      COL_HOST,
      COL_LOGIN_HELP_LINK,
      COL_PARENT_ID,
      COL_PREFERENCES_JSON
  };

  /* Projection map, used for aliasing projection columns */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
  static {
    // Each entry maps a bare name to its qualified name aliased back to the bare name; for
    // example, name becomes conferences.name AS name, so the result keeps the label initFromRowSet
    // looks for.
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
    PROJECTION_MAP.put(COL_SUBDOMAIN, Q_COL_SUBDOMAIN + " AS " + COL_SUBDOMAIN);
    PROJECTION_MAP.put(COL_START, Q_COL_START + " AS " + COL_START);
    PROJECTION_MAP.put(COL_FINISH, Q_COL_FINISH + " AS " + COL_FINISH);
    PROJECTION_MAP.put(COL_TIMEZONE, Q_COL_TIMEZONE + " AS " + COL_TIMEZONE);
    PROJECTION_MAP.put(COL_CURRENT_STATE, Q_COL_CURRENT_STATE + " AS " + COL_CURRENT_STATE);
    PROJECTION_MAP.put(COL_ICON_URI, Q_COL_ICON_URI + " AS " + COL_ICON_URI);
    PROJECTION_MAP.put(COL_EMS_ACTIVATED, Q_COL_EMS_ACTIVATED + " AS " + COL_EMS_ACTIVATED);
    PROJECTION_MAP.put(COL_IS_PUBLIC, Q_COL_IS_PUBLIC + " AS " + COL_IS_PUBLIC);
    PROJECTION_MAP.put(COL_IS_PARENT, Q_COL_IS_PARENT + " AS " + COL_IS_PARENT);
    PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    PROJECTION_MAP.put(COL_HASH_TAGS, Q_COL_HASH_TAGS + " AS " + COL_HASH_TAGS);
    PROJECTION_MAP.put(COL_HOST, Q_COL_HOST + " AS " + COL_HOST);
    PROJECTION_MAP.put(COL_LOGIN_HELP_LINK, Q_COL_LOGIN_HELP_LINK + " AS " + COL_LOGIN_HELP_LINK);
    PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
    PROJECTION_MAP.put(COL_PREFERENCES_JSON, Q_COL_PREFERENCES_JSON + " AS " + COL_PREFERENCES_JSON);
  }

  /* Create and DROP SQL statements */
  public static final String CREATE_SQL =
      "CREATE TABLE " + TABLE_NAME + " (" +
      COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
      COL_NAME + " TEXT NOT NULL, " +
      COL_SUBDOMAIN + " TEXT NOT NULL, " +
      COL_START + " TEXT, " +
      COL_FINISH + " TEXT, " +
      COL_TIMEZONE + " TEXT NOT NULL, " +
      COL_CURRENT_STATE + " TEXT NOT NULL, " +
      COL_ICON_URI + " TEXT NOT NULL, " +
      COL_EMS_ACTIVATED + " BOOLEAN NOT NULL, " +
      COL_IS_PUBLIC + " BOOLEAN NOT NULL, " +
      COL_IS_PARENT + " BOOLEAN NOT NULL, " +
      COL_UPDATED_ON + " TEXT NOT NULL, " +
      COL_HASH_TAGS + " TEXT, " +
      COL_HOST + " TEXT, " +
      COL_LOGIN_HELP_LINK + " TEXT, " +
      COL_PARENT_ID + " INTEGER, " +
      COL_PREFERENCES_JSON + " TEXT NOT NULL" +
      ");";

  /**
   * Removes every row but keeps the table and its schema, unlike DROP_SQL.
   */
  public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

  /**
   * IF EXISTS lets this run without error on a database where the table was never created.
   */
  public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

  /**
   * Stays 0 until initFromRowSet sees an _id column or setId is called, so a projection without
   * _id leaves it 0.
   */
  private long id;
  private String name;
  private String subdomain;
  /**
   * In CREATE_SQL, start, finish, hash_tags, host, login_help_link and parent_id are the only
   * nullable columns; every other column is NOT NULL, so a row written without one of them is
   * rejected by the database.
   */
  private String start;
  private String finish;
  private String timezone;
  private String currentState;
  private String iconUri;
  /**
   * The three flags are stored in BOOLEAN columns and rebuilt in initFromRowSet from the integer
   * value, where only 1 counts as true.
   */
  private boolean emsActivated;
  private boolean isPublic;
  private boolean isParent;
  private String updatedOn;
  private String hashTags;
  private String host;
  private String loginHelpLink;
  /**
   * Stays 0 when parent_id is not part of the projection used for the query.
   */
  private long parentId;
  /**
   * Held as the raw column text; nothing in this class parses it.
   */
  private String preferencesJson;

  public long getId() {
    return id;
  }

  public void setId(long id) {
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

  public String getSubdomain()
  {
    return subdomain;
  }

  public void setSubdomain(String subdomain)
  {
    this.subdomain = subdomain;
  }

  public String getStart()
  {
    return start;
  }

  public void setStart(String start)
  {
    this.start = start;
  }

  public String getFinish()
  {
    return finish;
  }

  public void setFinish(String finish)
  {
    this.finish = finish;
  }

  public String getTimezone()
  {
    return timezone;
  }

  public void setTimezone(String timezone)
  {
    this.timezone = timezone;
  }

  public String getCurrentState()
  {
    return currentState;
  }

  public void setCurrentState(String currentState)
  {
    this.currentState = currentState;
  }

  public String getIconUri()
  {
    return iconUri;
  }

  public void setIconUri(String iconUri)
  {
    this.iconUri = iconUri;
  }

  public boolean emsActivated()
  {
    return emsActivated;
  }

  public void setEmsActivated(boolean emsActivated)
  {
    this.emsActivated = emsActivated;
  }

  public boolean isPublic()
  {
    return isPublic;
  }

  public void setIsPublic(boolean isPublic)
  {
    this.isPublic = isPublic;
  }

  public boolean isParent()
  {
    return isParent;
  }

  public void setIsParent(boolean isParent)
  {
    this.isParent = isParent;
  }

  public String getUpdatedOn()
  {
    return updatedOn;
  }

  public void setUpdatedOn(String updatedOn)
  {
    this.updatedOn = updatedOn;
  }

  public String getHashTags()
  {
    return hashTags;
  }

  public void setHashTags(String hashTags)
  {
    this.hashTags = hashTags;
  }

  public String getHost()
  {
    return host;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public String getLoginHelpLink()
  {
    return loginHelpLink;
  }

  public void setLoginHelpLink(String loginHelpLink)
  {
    this.loginHelpLink = loginHelpLink;
  }

  public long getParentId()
  {
    return parentId;
  }

  public void setParentId(long parentId)
  {
    this.parentId = parentId;
  }

  public String getPreferencesJson()
  {
    return preferencesJson;
  }

  public void setPreferencesJson(String preferencesJson)
  {
    this.preferencesJson = preferencesJson;
  }

  /* ----------------- Query methods ---------------- */

  public static Conference findById(AppConfig config,
      long id)
  {
    // Delegates with the full default PROJECTION, so every field initFromRowSet knows is filled.
    return findById(config, PROJECTION, id);
  }

  public static Conference findById(AppConfig config,
      String[] projection, long id)
  {
    // The id goes into the parameter map under the key "id", and the lookup then follows the same
    // path as any other parameter query.
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("id", id);
    return findByParams(config, projection, params);
  }

  /**
   * Ignores rowSet and returns a new Conference with default field values; the row-set converters
   * below call this once per row before filling the instance.
   */
  public static Conference getEmptyInstance(DbRowSet rowSet)
  {
    return new Conference();
  }

  public static Conference findByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findByParams(config, PROJECTION, params);
  }

  public static Conference findByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    // A null row set from the inherited query yields null; otherwise the row set is turned into a
    // single model and cleaned up.
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
    return rowSet == null ? null : createFromRowSet(rowSet);
  }

  public static java.util.List<Conference> findAllByParams(AppConfig config,
      Map<String, Object> params)
  {
    return findAllByParams(config, PROJECTION, params);
  }

  public static java.util.List<Conference> findAllByParams(AppConfig config,
      String[] projection, Map<String, Object> params)
  {
    // Returns null, not an empty list, when the query gives no row set; an empty row set gives an
    // empty list.
    DbRowSet rowSet = findByParams(config, DB_ID, TABLE_NAME, projection, params);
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
    // Returns the raw row set without building models or cleaning it up, so the caller owns it and
    // must call cleanup itself.
    return findByParams(config, DB_ID, TABLE_NAME, projection, params);
  }

  public static Conference createFromRowSet(DbRowSet rowSet, boolean cleanup)
  {
    Conference model = null;

    // Every row is visited and each one overwrites model, so with several matching rows the last
    // is returned and an empty row set returns null. The cursor ends after the last row.
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      // A fresh instance for each row, filled from the row under the cursor.
      model = Conference.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
    }

    // cleanup comes only after the loop because initFromRowSet reads from the row set inside it;
    // passing false keeps the row set usable afterward.
    if (cleanup) rowSet.cleanup();

    return model;
  }

  public static Conference createFromRowSet(DbRowSet rowSet)
  {
    return createFromRowSet(rowSet, true);
  }

  public static java.util.List<Conference> createAllFromRowSet(DbRowSet rowSet)
  {
    return createAllFromRowSet(rowSet, true);
  }

  public static java.util.List<Conference> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    java.util.List<Conference> models = new java.util.ArrayList<Conference>();

    // One model per row in row-set order, so an empty row set returns an empty list, never null.
    for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext())
    {
      Conference model = Conference.getEmptyInstance(rowSet);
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
    // Uses the DbHelper registered for DB_ID and names this table for the whole batch; exceptions
    // from the helper pass straight through to the caller.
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
    // Only the operation is handed to the helper here, without TABLE_NAME, and the helper's long
    // result is returned unchanged.
    return config.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /* ---------------- Other methods  --------------- */

  public void initFromRowSet(DbRowSet rowSet)
  {
 		// Reads the row under the cursor and assigns only columns present in the row set. Fields
 		// outside the projection keep their current values, and unrecognised columns are ignored.
 		String[] cols = rowSet.getColumnNames();
 		for (String col: cols)
 		{
 		  if (col.equals(COL_ID))
 		  {
 		    id = rowSet.getLong(COL_ID);
 		  }
 		  else if (col.equals(COL_NAME))
 		  {
 		    name = rowSet.getString(COL_NAME);
 		  }
 		  else if (col.equals(COL_SUBDOMAIN))
 		  {
 		    subdomain = rowSet.getString(COL_SUBDOMAIN);
 		  }
 		  else if (col.equals(COL_START))
 		  {
 		    start = rowSet.getString(COL_START);
 		  }
 		  else if (col.equals(COL_FINISH))
 		  {
 		    finish = rowSet.getString(COL_FINISH);
 		  }
 		  else if (col.equals(COL_TIMEZONE))
 		  {
 		    timezone = rowSet.getString(COL_TIMEZONE);
 		  }
 		  else if (col.equals(COL_CURRENT_STATE))
 		  {
 		    currentState = rowSet.getString(COL_CURRENT_STATE);
 		  }
 		  else if (col.equals(COL_ICON_URI))
 		  {
 		    iconUri = rowSet.getString(COL_ICON_URI);
 		  }
 		  else if (col.equals(COL_EMS_ACTIVATED))
 		  {
 		    // Read as an integer and compared with 1: a stored 1 gives true, and 0 or any other
 		    // value gives false.
 		    emsActivated = rowSet.getInt(COL_EMS_ACTIVATED).intValue() == 1;
 		  }
 		  else if (col.equals(COL_IS_PUBLIC))
 		  {
 		    isPublic = rowSet.getInt(COL_IS_PUBLIC).intValue() == 1;
 		  }
 		  else if (col.equals(COL_IS_PARENT))
 		  {
 		    isParent = rowSet.getInt(COL_IS_PARENT).intValue() == 1;
 		  }
 		  else if (col.equals(COL_UPDATED_ON))
 		  {
 		    updatedOn = rowSet.getString(COL_UPDATED_ON);
 		  }
 		  else if (col.equals(COL_HASH_TAGS))
 		  {
 		    hashTags = rowSet.getString(COL_HASH_TAGS);
 		  }
 		  else if (col.equals(COL_HOST))
 		  {
 		    host = rowSet.getString(COL_HOST);
 		  }
 		  else if (col.equals(COL_LOGIN_HELP_LINK))
 		  {
 		    loginHelpLink = rowSet.getString(COL_LOGIN_HELP_LINK);
 		  }
 		  else if (col.equals(COL_PARENT_ID))
 		  {
 		    parentId = rowSet.getLong(COL_PARENT_ID);
 		  }
 		  else if (col.equals(COL_PREFERENCES_JSON))
 		  {
 		    preferencesJson = rowSet.getString(COL_PREFERENCES_JSON);
 		  }
 		}
  }
}
