/*
 * Builds the conditions shared by every item-backed table. Subclasses pass their own table and
 * column map, and their readParams call this one first, so the z_id, type, search, tag and
 * discover conditions come before their own. Id lists are split by splitIdList and matched through
 * one ? per id from placeholders. joinGroupedActions is the exception: it writes the current user
 * or exhibitor id into the SQL as a quoted literal via quoteLiteral.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;

import java.util.Arrays;
import java.util.Map;

public class ItemQueryBuilder extends QueryBuilder {

  public static final String Z_ID_PARAM = "z_id";
  public static final String Z_TYPE_ID_PARAM = "z_type_id";
  public static final String Z_TYPE_IDS_PARAM = "z_type_ids";
  public static final String TERMS_PARAM = "terms";
  public static final String TAG_IDS_PARAM = "tag_ids";
  public static final String TAG_IDS_COUNT_PARAM = "tag_ids_count";
  public static final String DISCOVER_PARAM = "discover";

  public static final String[] ITEMS_PROJECTION = new String[] {
    "_id", "display_value", "icon_uri",
    "z_id", "z_type_id"
  };

  public ItemQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    // With no table given, items itself is the base table.
    this("items", Item.PROJECTION_MAP, projection, queryParams);
  }
  
  public ItemQueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection, Map<String, Object> queryParams) {
    super(tableName, projectionMap, projection, queryParams);
  }
  
  @Override
  public void readParams() {
    super.readParams();

    readZId();
    readZTypeId();
    readZTypeIds();
    readTerms();
    readTagIds();
    readDiscover();
  }

  public void readZId() {
    String zId = getQueryParameter(Z_ID_PARAM);
    if (!StringUtils.isEmpty(zId)) {
      mSqlBuilder.where("items.z_id = ?", zId);
    }
  }

  public void readZTypeId() {
    String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);
    // "0" is treated like an absent type, so no type condition is added.
    if (!StringUtils.isEmpty(zTypeId) && !"0".equals(zTypeId)) {
      mSqlBuilder.where("z_type_id = ?", zTypeId);
    }
  }

  public void readZTypeIds() {
    String zTypeIds = getQueryParameter(Z_TYPE_IDS_PARAM);
    if (!StringUtils.isEmpty(zTypeIds)) {
      String[] ids = splitIdList(zTypeIds);
      // z_type_ids "(3, 5,7)" splits into three ids and becomes "z_type_id IN (?, ?, ?)" with 3, 5
      // and 7 as arguments.
      mSqlBuilder.where("z_type_id IN (" + placeholders(ids.length) + ")", ids);
    }
  }

  public void readTerms() {
    String terms = getQueryParameter(TERMS_PARAM);
    if (!StringUtils.isEmpty(terms)) {
      // Wrapping the terms in % on both sides and lowering both sides makes this a
      // case-insensitive substring match.
      mSqlBuilder.where("LOWER(items.search_value) LIKE LOWER(?)", "%" + terms + "%");
    }
  }

  public void readTagIds() {
    String tagIds = getQueryParameter(TAG_IDS_PARAM);
    if (!StringUtils.isEmpty(tagIds)) {
      String tagIdsCount = getQueryParameter(TAG_IDS_COUNT_PARAM);
      String[] ids = splitIdList(tagIds);
      // The count is appended after the ids because its ? comes after the IN list. With tag_ids
      // "1,2,3" and tag_ids_count "2", the arguments are 1, 2, 3, 2, and an item tagged 1 and 3
      // passes.
      String[] args = Arrays.copyOf(ids, ids.length + 1);
      args[ids.length] = tagIdsCount;
      
      // Keeps items tagged with at least tag_ids_count of the given tags
      String tagIdsSelection = 
          "items.z_id IN (" +
              "SELECT filter_item_tags.z_id " +
              "FROM item_tags AS filter_item_tags " +
              "WHERE filter_item_tags.z_id = items.z_id " +
              "AND filter_item_tags.z_type_id = items.z_type_id " +
              "AND filter_item_tags.tag_id IN (" + placeholders(ids.length) + ") " +
              "GROUP BY filter_item_tags.z_id, filter_item_tags.z_type_id " +
              "HAVING count(*) >= CAST(? AS INTEGER)" +
          ")";
      
      mSqlBuilder.where(tagIdsSelection, args);
    }
  }

  public void readDiscover() {
    String discoverParam = getQueryParameter(DISCOVER_PARAM);
    if (!StringUtils.isEmpty(discoverParam) && Boolean.parseBoolean(discoverParam)) {
      String currentUserTagIds = getQueryParameter("current_user_tag_ids");
      if (!StringUtils.isEmpty(currentUserTagIds)) {
        // An item matching several of the user's tags would join once per tag; distinct folds
        // those rows into one.
        mSqlBuilder.setDistinct(true);
        String[] ids = splitIdList(currentUserTagIds);

        mSqlBuilder.joins(
            "JOIN item_tags ON " +
                "item_tags.z_id = items.z_id AND " +
                "item_tags.z_type_id = items.z_type_id"
        ).where("item_tags.tag_id IN (" + placeholders(ids.length) + ")", ids);

        // On the users table, this keeps the current user out of their own discover results.
        if (getTableName().equals("users")) {
          String currentUserId = getQueryParameter("current_user_id");
          if (!StringUtils.isEmpty(currentUserId)) {
            mSqlBuilder.where("users._id != ?", currentUserId);
          }
        }
      }
      else {
        // No tags to discover by: match nothing
        mSqlBuilder.where("0");
      }
    }
  }

  public void joinGroupedActions() {
    String currentUserId = getQueryParameter("current_user_id");
    String currentExhibitorId = getQueryParameter("current_exhibitor_id");

    // Item type 2 is a user, 3 an exhibitor
    String fromId = "-1";
    int fromTypeId = DbConstants.TYPE_USER;

    // When both ids are given, the exhibitor wins; with neither, the join uses from_id '-1' with
    // the user type.
    if (!StringUtils.isEmpty(currentExhibitorId)) {
      fromId = currentExhibitorId;
      fromTypeId = DbConstants.TYPE_EXHIBITOR;
    }
    else if (!StringUtils.isEmpty(currentUserId)) {
      fromId = currentUserId;
      fromTypeId = DbConstants.TYPE_USER;
    }

    // The id is written into the SQL text, not bound, so it goes through quoteLiteral first.
    mSqlBuilder.joins(
        "LEFT OUTER join grouped_actions ON " +
        "grouped_actions.target_id = items.z_id AND " +
        "grouped_actions.target_type_id = items.z_type_id AND " +
        "grouped_actions.from_id = " + quoteLiteral(fromId) + " AND " +
        "grouped_actions.from_type_id = " + fromTypeId
    );
  }

  /**
   * Splits a comma list that may be wrapped in parentheses: " (3, 5,7) " gives "3", "5" and "7".
   * Callers pass only non-empty strings.
   */
  private static String[] splitIdList(String ids) {
    String list = ids.trim();
    if (list.startsWith("(") && list.endsWith(")")) {
      list = list.substring(1, list.length() - 1);
    }
    String[] parts = list.split(",");
    for (int i = 0; i < parts.length; i++) {
      parts[i] = parts[i].trim();
    }
    return parts;
  }

  /**
   * One ? per id, comma-separated: 3 gives "?, ?, ?", and 0 gives an empty string.
   */
  private static String placeholders(int count) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append("?");
    }
    return sb.toString();
  }

  private static String quoteLiteral(String value) {
    // Doubles each single quote and wraps the value in quotes: a'b becomes 'a''b'.
    return "'" + value.replace("'", "''") + "'";
  }
  
  @Override
  public String[] getDefaultProjection() {
    return Item.PROJECTION; 
  }

}
