/*
 * Reads the features table, adding to the base parameter handling only an optional match on _id
 * from the id parameter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Feature;

import java.util.Map;

public class FeatureQueryBuilder extends QueryBuilder {

  public FeatureQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    super("features", Feature.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public void readParams() {
    super.readParams();

    String featureId = getQueryParameter("id");
    if (!StringUtils.isEmpty(featureId)) {
      mSqlBuilder.where("features._id = ?", featureId);
    }
  }

  @Override
  public String[] getDefaultProjection() {
    return Feature.PROJECTION;
  }

}
