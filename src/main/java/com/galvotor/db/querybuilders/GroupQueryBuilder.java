/*
 * Reads the groups table with only the base QueryBuilder parameter handling, using Group's column
 * map and default projection.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.Group;

import java.util.Map;

public class GroupQueryBuilder extends QueryBuilder {

	public GroupQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    super("groups", Group.PROJECTION_MAP, projection, queryParams);
	}
	
	@Override
	public String[] getDefaultProjection() {
    return Group.PROJECTION;
	}

}
