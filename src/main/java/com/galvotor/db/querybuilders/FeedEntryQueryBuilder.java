/*
 * Reads the feed_entries table with only the base QueryBuilder parameter handling, using
 * FeedEntry's column map and default projection.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.FeedEntry;

import java.util.Map;

public class FeedEntryQueryBuilder extends QueryBuilder {

  public FeedEntryQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    super("feed_entries", FeedEntry.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public String[] getDefaultProjection() {
    return FeedEntry.PROJECTION;
  }

}
