/*
 * Maps rows of the phones table in the "conference" database to Phone objects, and holds the SQL
 * that creates, empties and drops that table. Reads go through BaseModel.findByParams with DB_ID,
 * TABLE_NAME, a projection and a parameter map. The returned DbRowSet is then turned into one
 * Phone or a list, with initFromRowSet filling each object column by column. DbOperation writes go
 * to the helper that AppConfig returns for DB_ID. A null row set from the base lookup becomes a
 * null result.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePhone extends BaseModel {

  public static final String DB_ID = "conference";
  public static final String TABLE_NAME = "phones";

    public static final String COL_ID = "_id";
    public static final String COL_Z_ID = "z_id";
    public static final String COL_Z_TYPE_ID = "z_type_id";
    public static final String COL_WORK_NUMBER = "work_number";
    public static final String COL_CELL_NUMBER = "cell_number";
    public static final String COL_FAX_NUMBER = "fax_number";

    public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
    public static final String Q_COL_Z_ID = TABLE_NAME + "." + COL_Z_ID;
    public static final String Q_COL_Z_TYPE_ID = TABLE_NAME + "." + COL_Z_TYPE_ID;
    public static final String Q_COL_WORK_NUMBER = TABLE_NAME + "." + COL_WORK_NUMBER;
    public static final String Q_COL_CELL_NUMBER = TABLE_NAME + "." + COL_CELL_NUMBER;
    public static final String Q_COL_FAX_NUMBER = TABLE_NAME + "." + COL_FAX_NUMBER;



  /**
   * UNIQUE(z_id, z_type_id) allows only one phone row per pair, so a second insert with the same
   * pair violates the constraint. All three number columns are optional TEXT, which means they are
   * kept as strings rather than numeric values.
   */
  public static final String CREATE_SQL = "CREATE TABLE phones (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "z_id INTEGER NOT NULL, " +
      "z_type_id INTEGER NOT NULL, " +
      "work_number TEXT, " +
      "cell_number TEXT, " +
      "fax_number TEXT, " +
    "UNIQUE(z_id, z_type_id)" +
    ");";

  public static final String DELETE_SQL = "DELETE FROM phones;";

  public static final String DROP_SQL = "DROP TABLE IF EXISTS phones;";

  /**
   * Every overload that takes no projection uses this array. It holds all six columns, so every
   * field gets set.
   */
  public static final String[] PROJECTION = { COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_WORK_NUMBER, COL_CELL_NUMBER, COL_FAX_NUMBER };

  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();


  static {
    // Maps each bare column name to "phones.col AS col". A query using these entries keeps result
    // column names that initFromRowSet recognises.
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
    PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
    PROJECTION_MAP.put(COL_WORK_NUMBER, Q_COL_WORK_NUMBER + " AS " + COL_WORK_NUMBER);
    PROJECTION_MAP.put(COL_CELL_NUMBER, Q_COL_CELL_NUMBER + " AS " + COL_CELL_NUMBER);
    PROJECTION_MAP.put(COL_FAX_NUMBER, Q_COL_FAX_NUMBER + " AS " + COL_FAX_NUMBER);

  }

  private long id;
  /**
   * Matches the INTEGER columns z_id and z_type_id, which initFromRowSet reads with getLong and
   * getInt respectively.
   */
  private long zId;
  private int zTypeId;
  private String workNumber;
  private String cellNumber;
  private String faxNumber;


  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getZId() {
    return zId;
  }

  public void setZId(long zId) {
    this.zId = zId;
  }

  public int getZTypeId() {
    return zTypeId;
  }

  public void setZTypeId(int zTypeId) {
    this.zTypeId = zTypeId;
  }

  public String getWorkNumber() {
    return workNumber;
  }

  public void setWorkNumber(String workNumber) {
    this.workNumber = workNumber;
  }

  public String getCellNumber() {
    return cellNumber;
  }

  public void setCellNumber(String cellNumber) {
    this.cellNumber = cellNumber;
  }

  public String getFaxNumber() {
    return faxNumber;
  }

  public void setFaxNumber(String faxNumber) {
    this.faxNumber = faxNumber;
  }






  public static Phone findById(AppConfig appConfig, long id) {
    return findById(appConfig, PROJECTION, id);
  }

  /**
   * Builds a one-entry map keyed "id" and delegates to findByParams. No match gives null, and
   * several matches give the last row.
   */
  public static Phone findById(AppConfig appConfig, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(appConfig, projection, params);
	}

  /**
   * The row set parameter goes unused; the method returns a new Phone.
   */
  public static Phone getEmptyInstance(DbRowSet rowSet) {
    return new Phone();
  }
  
  public static Phone findByParams(AppConfig appConfig, Map<String, Object> params) {
		return findByParams(appConfig, PROJECTION, params);
	}

  /**
   * Returns null when no row set comes back. Otherwise it converts the row set and cleans it up.
   */
  public static Phone findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createFromRowSet(rowSet);
	}

  public static List<Phone> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
    return findAllByParams(appConfig, PROJECTION, params);
  }

  /**
   * A null row set yields null, but a row set with no rows yields an empty list.
   */
  public static List<Phone> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createAllFromRowSet(rowSet);
	}

	public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
		return findRowSetByParams(appConfig, PROJECTION, params);
	}

	/**
	 * No cleanup happens here, so the row set is returned exactly as the base lookup produced it.
	 */
	public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		return BaseModel.findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
	}

  /**
   * Every row is visited and overwrites the previous Phone, so the returned object reflects the
   * final row. Four rows give row four; an empty row set gives null. The instance is created
   * through Phone.getEmptyInstance.
   */
  public static Phone createFromRowSet(DbRowSet rowSet, boolean cleanup) {
    Phone phone = null;
    rowSet.moveToFirst();
    while (!rowSet.isAfterLast()) {
      phone = Phone.getEmptyInstance(rowSet);
      phone.initFromRowSet(rowSet);
      rowSet.moveToNext();
    }
    if (cleanup) { rowSet.cleanup(); }
    return phone;
  }

  public static Phone createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }

  public static List<Phone> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);	
	}

  /**
   * Collects one Phone per row in cursor order. An empty row set gives an empty list.
   */
  public static List<Phone> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
    List<Phone> phones = new ArrayList<Phone>();
		rowSet.moveToFirst();
		while (!rowSet.isAfterLast()) {
			Phone phone = Phone.getEmptyInstance(rowSet);
			phone.initFromRowSet(rowSet);
			phones.add(phone);
			rowSet.moveToNext();		
		}
		if (cleanup) { rowSet.cleanup(); }
		return phones;
	}

  /**
   * Passes the operations and TABLE_NAME to the helper in a single call. Exceptions propagate to
   * the caller.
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
   * Fills only the fields whose columns are present and skips all other columns. A partial
   * projection therefore leaves the missing fields at their earlier values, 0 or null on a fresh
   * instance.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String columnName : rowSet.getColumnNames()) {

      if (columnName.equals(COL_ID)) {
        id = rowSet.getLong(COL_ID);
      } else if (columnName.equals(COL_Z_ID)) {
        zId = rowSet.getLong(COL_Z_ID);
      } else if (columnName.equals(COL_Z_TYPE_ID)) {
        zTypeId = rowSet.getInt(COL_Z_TYPE_ID);
      } else if (columnName.equals(COL_WORK_NUMBER)) {
        workNumber = rowSet.getString(COL_WORK_NUMBER);
      } else if (columnName.equals(COL_CELL_NUMBER)) {
        cellNumber = rowSet.getString(COL_CELL_NUMBER);
      } else if (columnName.equals(COL_FAX_NUMBER)) {
        faxNumber = rowSet.getString(COL_FAX_NUMBER);

      }
    }
  }

}
