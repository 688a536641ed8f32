/*
 * Sort settings for the feed list, which offers no display names for sorting and defaults to the
 * first of the feed entry model's sort options.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.FeedEntry;

import java.util.List;

public class FeedEntryOptions extends Options {
   public FeedEntryOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return FeedEntry.SORT_OPTIONS;
   }
}
