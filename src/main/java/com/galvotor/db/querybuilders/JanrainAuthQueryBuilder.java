/*
 * Reads the janrain_auths table with only the base QueryBuilder parameter handling; its readParams
 * override only calls the superclass.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.JanrainAuth;

import java.util.Map;

public class JanrainAuthQueryBuilder extends QueryBuilder {

  public JanrainAuthQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    super("janrain_auths", JanrainAuth.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public void readParams() {
  	super.readParams();
  }

	@Override
  public String[] getDefaultProjection() {
    return JanrainAuth.PROJECTION;
  }

}
