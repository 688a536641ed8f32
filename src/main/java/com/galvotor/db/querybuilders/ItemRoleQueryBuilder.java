/*
 * Reads item_roles rows, filtered by the source id, source type and role parameters. With
 * query_type 1 it joins each role's target to its items row, so target columns can be selected.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ItemRole;

import java.util.Map;

public class ItemRoleQueryBuilder extends QueryBuilder {

  public static final String SOURCE_ID_PARAM = "source_id";
  public static final String SOURCE_TYPE_ID_PARAM = "source_type_id";
  public static final String ROLE_ID_PARAM = "role_id";

  public static final int QUERY_TYPE_TARGET_ITEMS = 1;

  public static final String[] TARGET_ITEMS_PROJECTION = new String[] {
  	"role_id", "info",
  	"source_id", "source_type_id", 
  	"target_id", "target_type_id", "target_display_value", "target_icon_uri"
  };
  
  public ItemRoleQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    super("item_roles", ItemRole.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public void readParams() {
  	super.readParams();
  	
  	String sourceId = getQueryParameter(SOURCE_ID_PARAM);
  	if (!StringUtils.isEmpty(sourceId)) {
  		mSqlBuilder.where("item_roles.source_id = ?", sourceId);
  	}
  	String sourceTypeId = getQueryParameter(SOURCE_TYPE_ID_PARAM);
  	if (!StringUtils.isEmpty(sourceTypeId)) {
  		mSqlBuilder.where("item_roles.source_type_id = ?", sourceTypeId);
  	}

  	String roleId = getQueryParameter(ROLE_ID_PARAM);
  	if (!StringUtils.isEmpty(roleId)) {
  		mSqlBuilder.where("item_roles.role_id = ?", roleId);
  	}

    String queryType = getQueryParameter("query_type");
    if (!StringUtils.isEmpty(queryType)) {
      // Integer.parseInt throws NumberFormatException on a non-numeric query_type.
      int queryTypeInt = Integer.parseInt(queryType);
      if (queryTypeInt == QUERY_TYPE_TARGET_ITEMS) {
        // This is an inner join, so roles whose target has no items row are dropped.
        mSqlBuilder.joins("JOIN items AS target_items ON target_items.z_id = item_roles.target_id AND target_items.z_type_id = item_roles.target_type_id");
      }
    }
  }
  
	@Override
  public String[] getDefaultProjection() {
    return ItemRole.PROJECTION;
  }

}
