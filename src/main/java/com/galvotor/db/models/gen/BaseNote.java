/*
 * Maps rows of the notes table in the "conference" database to Note objects, and holds the SQL
 * that creates, empties and drops that table. Each lookup builds a parameter map and passes it to
 * BaseModel.findByParams along with DB_ID, TABLE_NAME and a column projection. It then turns the
 * returned DbRowSet into one Note or a list, filling each object through initFromRowSet. Writes
 * are passed as DbOperation objects to the helper that AppConfig returns for DB_ID. When the
 * lookup returns a null row set, the result is null rather than empty.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNote extends BaseModel {

  public static final String DB_ID = "conference";
  public static final String TABLE_NAME = "notes";

    public static final String COL_ID = "_id";
    public static final String COL_UPDATED_ON = "updated_on";
    public static final String COL_CONTENT = "content";
    public static final String COL_ABOUT_ID = "about_id";
    public static final String COL_ABOUT_TYPE_ID = "about_type_id";

    public static final String A_COL_ABOUT_NAME = "about_name";

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_UPDATED_ON = TABLE_NAME + "." + COL_UPDATED_ON;
    public static final String Q_COL_CONTENT = TABLE_NAME + "." + COL_CONTENT;
    public static final String Q_COL_ABOUT_ID = TABLE_NAME + "." + COL_ABOUT_ID;
    public static final String Q_COL_ABOUT_TYPE_ID = TABLE_NAME + "." + COL_ABOUT_TYPE_ID;


  /**
   * The UNIQUE pair allows at most one note for a given about_id and about_type_id, so inserting a
   * second row with the same pair violates the constraint. updated_on, about_id and about_type_id
   * must be non-null, while content may be null.
   */
  public static final String CREATE_SQL = "CREATE TABLE notes (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "updated_on TEXT NOT NULL, " +
      "content TEXT, " +
      "about_id INTEGER NOT NULL, " +
      "about_type_id INTEGER NOT NULL, " +
    "UNIQUE(about_id, about_type_id)" +
    ");";

  public static final String DELETE_SQL = "DELETE FROM notes;";

  /**
   * IF EXISTS keeps this statement from failing when the table is absent. DELETE_SQL, by contrast,
   * removes the rows and keeps the table.
   */
  public static final String DROP_SQL = "DROP TABLE IF EXISTS notes;";

  /**
   * This is the column list for every overload that takes no projection argument. about_name is
   * not in it, so those lookups leave aboutName null.
   */
  public static final String[] PROJECTION = { COL_ID, COL_UPDATED_ON, COL_CONTENT, COL_ABOUT_ID, COL_ABOUT_TYPE_ID };

  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

  static {
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_UPDATED_ON, Q_COL_UPDATED_ON + " AS " + COL_UPDATED_ON);
    PROJECTION_MAP.put(COL_CONTENT, Q_COL_CONTENT + " AS " + COL_CONTENT);
    PROJECTION_MAP.put(COL_ABOUT_ID, Q_COL_ABOUT_ID + " AS " + COL_ABOUT_ID);
    PROJECTION_MAP.put(COL_ABOUT_TYPE_ID, Q_COL_ABOUT_TYPE_ID + " AS " + COL_ABOUT_TYPE_ID);

    // about_name is not a column of notes: it is read from display_value of about_items. This
    // entry can therefore only resolve in a query that also brings in that table.
    PROJECTION_MAP.put(A_COL_ABOUT_NAME, "about_items.display_value" + " AS " + A_COL_ABOUT_NAME);

  }

  private long id;
  private String updatedOn;
  private String content;
  private long aboutId;
  private int aboutTypeId;
  private String aboutName;


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getUpdatedOn() {
    return updatedOn;
  }

  public void setUpdatedOn(String updatedOn) {
    this.updatedOn = updatedOn;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public long getAboutId() {
    return aboutId;
  }

  public void setAboutId(long aboutId) {
    this.aboutId = aboutId;
  }

  public int getAboutTypeId() {
    return aboutTypeId;
  }

  public void setAboutTypeId(int aboutTypeId) {
    this.aboutTypeId = aboutTypeId;
  }

  public String getAboutName() {
    return aboutName;
  }

  public void setAboutName(String aboutName) {
    this.aboutName = aboutName;
  }






  public static Note findById(AppConfig appConfig, long id) {
    return findById(appConfig, PROJECTION, id);
  }

  /**
   * Wraps the id in a one-entry map under the key "id" and delegates to findByParams. The result
   * therefore follows that method's handling of zero, one or several matching rows.
   */
  public static Note findById(AppConfig appConfig, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(appConfig, projection, params);
	}

  /**
   * The row set argument is not read; each call returns a new, empty Note.
   */
  public static Note getEmptyInstance(DbRowSet rowSet) {
    return new Note();
  }
  
  public static Note findByParams(AppConfig appConfig, Map<String, Object> params) {
		return findByParams(appConfig, PROJECTION, params);
	}

  /**
   * Returns null when the base lookup yields no row set. Otherwise the row set is read and then
   * cleaned up by the one-argument createFromRowSet.
   */
  public static Note findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createFromRowSet(rowSet);
	}

  public static List<Note> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
    return findAllByParams(appConfig, PROJECTION, params);
  }

  public static List<Note> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createAllFromRowSet(rowSet);
	}

	public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
		return findRowSetByParams(appConfig, PROJECTION, params);
	}

	public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		return BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
	}

  /**
   * Walks every row and builds a fresh Note for each, replacing the previous one, so the result
   * holds the last row. With three rows it reflects row three; with none it stays null. The
   * instance comes from Note.getEmptyInstance, called through Note rather than this class.
   */
  public static Note createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    Note note = null;
    rowSet.moveToFirst();
    while (!rowSet.isAfterLast()) {
      note = Note.getEmptyInstance(rowSet);
      note.initFromRowSet(rowSet);
      rowSet.moveToNext();
    }
    // With cleanup false, the row set is left as it is, and the caller must clean it up itself.
    if (cleanup) { rowSet.cleanup(); }
    return note;
  }

  public static Note createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }

  public static List<Note> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);	
	}

  /**
   * Keeps one Note per row, in row order. An empty row set gives an empty list, not null.
   */
  public static List<Note> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<Note> notes = new ArrayList<Note>();
		rowSet.moveToFirst();
		while (!rowSet.isAfterLast()) {
			Note note = Note.getEmptyInstance(rowSet);
			note.initFromRowSet(rowSet);
			notes.add(note);
			rowSet.moveToNext();		
		}
		if (cleanup) { rowSet.cleanup(); }
		return notes;
	}

  public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
    appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
  }

  public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
  }

  /**
   * Only the operation is passed to the helper here, and the long that the helper returns is
   * handed back unchanged.
   */
  public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /**
   * Sets only the fields whose columns appear in the row set and ignores any other column. A
   * narrower projection therefore leaves the remaining fields at their earlier values, which are 0
   * or null on a fresh instance. about_type_id is read as an int and both ids as long.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String columnName : rowSet.getColumnNames()) {

      if (columnName.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (columnName.equals(COL_UPDATED_ON)) {
        updatedOn = rowSet.getString(COL_UPDATED_ON);
      } else if (columnName.equals(COL_CONTENT)) {
        content = rowSet.getString(COL_CONTENT);
      } else if (columnName.equals(COL_ABOUT_ID)) {
        aboutId = rowSet.getLong(COL_ABOUT_ID);
      } else if (columnName.equals(COL_ABOUT_TYPE_ID)) {
        aboutTypeId = rowSet.getInt(COL_ABOUT_TYPE_ID);

      } else if (columnName.equals(A_COL_ABOUT_NAME)) {
        aboutName = rowSet.getString(A_COL_ABOUT_NAME);
      }
    }
  }

}
