/*
 * Maps rows of the exhibitors table in the conference database onto plain objects and supplies the
 * SQL text and column names that queries against it use. The static block fills PROJECTION with
 * the table's own five columns and PROJECTION_MAP with select expressions, several drawn from
 * other tables. The finders pass DB_ID, TABLE_NAME, a projection and a parameter map to BaseModel,
 * then turn the returned row set into Exhibitor objects through getEmptyInstance and
 * initFromRowSet. Writes are handed to the database helper that AppConfig returns for DB_ID.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Exhibitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseExhibitor extends BaseModel {
  public static final String DB_ID = "conference";
  public static final String TABLE_NAME = "exhibitors";
  /**
   * The first five fields hold this table's own columns; the rest are filled only when a query
   * selects the matching aliased expression from PROJECTION_MAP.
   */
  private long id;
  private String booth;
  private long sponsorshipId;
  private int sponsor;
  private int exhibitor;
  private String name;
  private String content;
  private String iconUri;
  private boolean isMyExhibitor;
  private String boothNames;
  private String buildingNames;
  private String featureIds;
  private String mapIds;
  private boolean hasCollateral;
  private String sponsorshipName;
  private int contactCount;
  private String pendingActions;
  public static final String COL_ID = "_id";
  public static final String COL_BOOTH = "booth";
  public static final String COL_SPONSORSHIP_ID = "sponsorship_id";
  public static final String COL_SPONSOR = "sponsor";
  public static final String COL_EXHIBITOR = "exhibitor";

  public static final String Q_COL_ID = "exhibitors._id";
  public static final String Q_COL_BOOTH = "exhibitors.booth";
  public static final String Q_COL_SPONSORSHIP_ID = "exhibitors.sponsorship_id";
  public static final String Q_COL_SPONSOR = "exhibitors.sponsor";
  public static final String Q_COL_EXHIBITOR = "exhibitors.exhibitor";
  public static final String A_COL_NAME = "name";
  public static final String A_COL_CONTENT = "content";
  public static final String A_COL_ICON_URI = "icon_uri";
  public static final String A_COL_IS_MY_EXHIBITOR = "is_my_exhibitor";
  public static final String A_COL_BOOTH_NAMES = "booth_names";
  public static final String A_COL_BUILDING_NAMES = "building_names";
  public static final String A_COL_FEATURE_IDS = "feature_ids";
  public static final String A_COL_MAP_IDS = "map_ids";
  public static final String A_COL_HAS_COLLATERAL = "has_collateral";
  public static final String A_COL_SPONSORSHIP_NAME = "sponsorship_name";
  public static final String A_COL_CONTACT_COUNT = "contact_count";
  public static final String A_COL_PENDING_ACTIONS = "pending_actions";

  /**
   * booth and sponsorship_id may be NULL in the table, while sponsor and exhibitor must always be
   * set, matching their int fields.
   */
  public static final String CREATE_SQL = "CREATE TABLE exhibitors (_id INTEGER PRIMARY KEY AUTOINCREMENT, booth TEXT, sponsorship_id INTEGER, sponsor INTEGER NOT NULL, exhibitor INTEGER NOT NULL);";
  public static final String DROP_SQL = "DROP TABLE IF EXISTS exhibitors;";
  public static final String DELETE_SQL = "DELETE FROM exhibitors;";

  /**
   * Keys are the bare column names a caller asks for; values are the full select expressions with
   * an AS alias, so each result column comes back under its key, e.g. "booth" maps to
   * "exhibitors.booth AS booth".
   */
  public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

  /**
   * Holds only columns of the exhibitors table itself, so the default finders never depend on
   * joins to other tables.
   */
  public static final String[] PROJECTION;

  static {
    PROJECTION = new String[] { COL_ID,
                                COL_BOOTH,
                                COL_SPONSORSHIP_ID,
                                COL_SPONSOR,
                                COL_EXHIBITOR };
    PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
    PROJECTION_MAP.put(COL_BOOTH, Q_COL_BOOTH + " AS " + COL_BOOTH);
    PROJECTION_MAP.put(COL_SPONSORSHIP_ID, Q_COL_SPONSORSHIP_ID + " AS " + COL_SPONSORSHIP_ID);
    PROJECTION_MAP.put(COL_SPONSOR, Q_COL_SPONSOR + " AS " + COL_SPONSOR);
    PROJECTION_MAP.put(COL_EXHIBITOR, Q_COL_EXHIBITOR + " AS " + COL_EXHIBITOR);
    // This and the entries below it name other tables (items, my_items, booths, features,
    // collateral_owners, sponsorships, grouped_actions), so they only resolve in a query that
    // joins those tables.
    PROJECTION_MAP.put(A_COL_NAME, "items.display_value AS " + A_COL_NAME);
    PROJECTION_MAP.put(A_COL_CONTENT, "items.content AS " + A_COL_CONTENT);
    PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
    // Yields 0 or 1, which initFromRowSet turns into a boolean by comparing with 1.
    PROJECTION_MAP.put(A_COL_IS_MY_EXHIBITOR, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_MY_EXHIBITOR);
    // coalesce puts '0' in place of a missing value, so each joined row still adds an entry; two
    // booths named A1 and B2 give "A1||B2", and a second booth with no name gives "A1||0".
    PROJECTION_MAP.put(A_COL_BOOTH_NAMES, "group_concat(coalesce(booths.booth_name, '0'), '||') AS " + A_COL_BOOTH_NAMES);
    PROJECTION_MAP.put(A_COL_BUILDING_NAMES, "group_concat(coalesce(booths.building_name, '0'), '||') AS " + A_COL_BUILDING_NAMES);
    PROJECTION_MAP.put(A_COL_FEATURE_IDS, "group_concat(coalesce(features._id, '0'), '||') AS " + A_COL_FEATURE_IDS);
    PROJECTION_MAP.put(A_COL_MAP_IDS, "group_concat(coalesce(features.map_id, '0'), '||') AS " + A_COL_MAP_IDS);
    PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
    PROJECTION_MAP.put(A_COL_SPONSORSHIP_NAME, "sponsorships.name AS " + A_COL_SPONSORSHIP_NAME);

    // Correlated subquery: the count is taken again for each exhibitors row by matching
    // item_roles.source_id against that row's _id.
    String contactCountQuery = "(SELECT count(*) FROM item_roles" +
                               " WHERE item_roles.source_id = " + BaseExhibitor.Q_COL_ID +
                               " AND item_roles.source_type_id = 3" +
                               " AND item_roles.role_id = 3001)";

    PROJECTION_MAP.put(A_COL_CONTACT_COUNT, contactCountQuery + " AS " + A_COL_CONTACT_COUNT);
    PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getBooth() {
    return booth;
  }

  public void setBooth(String booth) {
    this.booth = booth;
  }

  public long getSponsorshipId() {
    return sponsorshipId;
  }

  public void setSponsorshipId(long sponsorshipId) {
    this.sponsorshipId = sponsorshipId;
  }

  public int getSponsor() {
    return sponsor;
  }

  public void setSponsor(int sponsor) {
    this.sponsor = sponsor;
  }

  public int getExhibitor() {
    return exhibitor;
  }

  public void setExhibitor(int exhibitor) {
    this.exhibitor = exhibitor;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getIconUri() {
    return iconUri;
  }

  public void setIconUri(String iconUri) {
    this.iconUri = iconUri;
  }

  public boolean isMyExhibitor() {
    return isMyExhibitor;
  }

  public void setIsMyExhibitor(boolean isMyExhibitor) {
    this.isMyExhibitor = isMyExhibitor;
  }

  public String getBoothNames() {
    return boothNames;
  }

  public void setBoothNames(String boothNames) {
    this.boothNames = boothNames;
  }

  public String getBuildingNames() {
    return buildingNames;
  }

  public void setBuildingNames(String buildingNames) {
    this.buildingNames = buildingNames;
  }

  public String getFeatureIds() {
    return featureIds;
  }

  public void setFeatureIds(String featureIds) {
    this.featureIds = featureIds;
  }

  public String getMapIds() {
    return mapIds;
  }

  public void setMapIds(String mapIds) {
    this.mapIds = mapIds;
  }

  public boolean hasCollateral() {
    return hasCollateral;
  }

  public void setHasCollateral(boolean hasCollateral) {
    this.hasCollateral = hasCollateral;
  }

  public String getSponsorshipName() {
    return sponsorshipName;
  }

  public void setSponsorshipName(String sponsorshipName) {
    this.sponsorshipName = sponsorshipName;
  }

  public int getContactCount() {
    return contactCount;
  }

  public void setContactCount(int contactCount) {
    this.contactCount = contactCount;
  }

  public String getPendingActions() {
    return pendingActions;
  }

  public void setPendingActions(String pendingActions) {
    this.pendingActions = pendingActions;
  }

  public static Exhibitor findById(AppConfig appConfig, long id) {
    return findById(appConfig, PROJECTION, id);
  }

  /**
   * Puts the id under the key "id" and defers to findByParams, so the lookup follows whatever
   * BaseModel does with that key.
   */
  public static Exhibitor findById(AppConfig appConfig, String[] projection, long id) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("id", id);
    return findByParams(appConfig, projection, params);
  }

  /**
   * The row set is not read; a fresh Exhibitor is always returned.
   */
  public static Exhibitor getEmptyInstance(DbRowSet rowSet) {
    return new Exhibitor();
  }

  public static Exhibitor findByParams(AppConfig appConfig, Map<String, Object> params) {
    return findByParams(appConfig, PROJECTION, params);
  }

  /**
   * Returns null when BaseModel yields no row set; otherwise the row set is consumed and cleaned
   * up by createFromRowSet.
   */
  public static Exhibitor findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createFromRowSet(rowSet);
  }

  public static List<Exhibitor> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
    return findAllByParams(appConfig, PROJECTION, params);
  }

  /**
   * Returns null only when no row set comes back; a row set with no rows gives an empty list.
   */
  public static List<Exhibitor> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
    return (rowSet == null) ? null : createAllFromRowSet(rowSet);
  }

  public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
    return findRowSetByParams(appConfig, PROJECTION, params);
  }

  /**
   * Unlike the other finders, this returns the row set without cleanup, so the caller owns it and
   * must release it.
   */
  public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
    return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
  }

  /**
   * Every row is read but each pass replaces model, so the object built from the last row is
   * returned; a row set with no rows returns null.
   */
  public static Exhibitor createFromRowSet(DbRowSet rowSet, boolean cleanUp) {
    rowSet.moveToFirst();
    Exhibitor model = null;

    while (!rowSet.isAfterLast()) {
      // The static call goes through Exhibitor, so a getEmptyInstance declared there hides the one
      // here.
      model = Exhibitor.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
      rowSet.moveToNext();
    }

    // With cleanUp false the caller keeps the row set and must release it; the cursor is left
    // after the last row.
    if (cleanUp)
      rowSet.cleanup();

    return model;
  }

  public static Exhibitor createFromRowSet(DbRowSet rowSet) {
    return createFromRowSet(rowSet, true);
  }

  public static List<Exhibitor> createAllFromRowSet(DbRowSet rowSet) {
    return createAllFromRowSet(rowSet, true);
  }

  /**
   * Builds one model per row in row-set order, then cleans up unless told not to.
   */
  public static List<Exhibitor> createAllFromRowSet(DbRowSet rowSet, boolean cleanUp) {
    rowSet.moveToFirst();
    Exhibitor model;
    List<Exhibitor> models = new ArrayList<Exhibitor>();

    while (!rowSet.isAfterLast()) {
      model = Exhibitor.getEmptyInstance(rowSet);
      model.initFromRowSet(rowSet);
      models.add(model);
      rowSet.moveToNext();
    }

    if (cleanUp)
      rowSet.cleanup();

    return models;
  }

  /**
   * Runs all operations through the helper for DB_ID against this table.
   */
  public static void batchProcess(AppConfig appConfig, List<DbOperation> operations) throws Exception {
    appConfig.getDbHelper(DB_ID).batchProcess(operations, TABLE_NAME);
  }

  public static void processOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    appConfig.getDbHelper(DB_ID).processOperation(operation, TABLE_NAME);
  }

  /**
   * Unlike processOperation, no table name is passed; the returned long comes straight from the
   * helper.
   */
  public static long processInsertOperation(AppConfig appConfig, DbOperation operation) throws Exception {
    return appConfig.getDbHelper(DB_ID).processInsertOperation(operation);
  }

  /**
   * Only columns present in the row set are assigned, so fields the projection leaves out keep
   * their current values (0, null or false on a new instance). Columns that match none of the
   * names are ignored, and for the two flags any value other than 1 gives false.
   */
  public void initFromRowSet(DbRowSet rowSet) {
    for (String cn : rowSet.getColumnNames()) {
      if (cn.equals(COL_ID))
        this.id = rowSet.getLong(COL_ID);
      else if (cn.equals(COL_BOOTH))
        this.booth = rowSet.getString(COL_BOOTH);
      else if (cn.equals(COL_SPONSORSHIP_ID))
        this.sponsorshipId = rowSet.getLong(COL_SPONSORSHIP_ID);
      else if (cn.equals(COL_SPONSOR))
        this.sponsor = rowSet.getInt(COL_SPONSOR);
      else if (cn.equals(COL_EXHIBITOR))
        this.exhibitor = rowSet.getInt(COL_EXHIBITOR);
      else if (cn.equals(A_COL_NAME))
        this.name = rowSet.getString(A_COL_NAME);
      else if (cn.equals(A_COL_CONTENT))
        this.content = rowSet.getString(A_COL_CONTENT);
      else if (cn.equals(A_COL_ICON_URI))
        this.iconUri = rowSet.getString(A_COL_ICON_URI);
      else if (cn.equals(A_COL_IS_MY_EXHIBITOR))
        this.isMyExhibitor = rowSet.getInt(A_COL_IS_MY_EXHIBITOR) == 1;
      else if (cn.equals(A_COL_BOOTH_NAMES))
        this.boothNames = rowSet.getString(A_COL_BOOTH_NAMES);
      else if (cn.equals(A_COL_BUILDING_NAMES))
        this.buildingNames = rowSet.getString(A_COL_BUILDING_NAMES);
      else if (cn.equals(A_COL_FEATURE_IDS))
        this.featureIds = rowSet.getString(A_COL_FEATURE_IDS);
      else if (cn.equals(A_COL_MAP_IDS))
        this.mapIds = rowSet.getString(A_COL_MAP_IDS);
      else if (cn.equals(A_COL_HAS_COLLATERAL))
        this.hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
      else if (cn.equals(A_COL_SPONSORSHIP_NAME))
        this.sponsorshipName = rowSet.getString(A_COL_SPONSORSHIP_NAME);
      else if (cn.equals(A_COL_CONTACT_COUNT))
        this.contactCount = rowSet.getInt(A_COL_CONTACT_COUNT);
      else if (cn.equals(A_COL_PENDING_ACTIONS))
        this.pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
    }
  }
}
