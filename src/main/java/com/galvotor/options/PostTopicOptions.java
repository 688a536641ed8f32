/*
 * Gives the topic list its sort settings: the labels shown come from SortHelper for the current
 * config, the sort keys from Post's topic list, and it adds no filters or URI parameters.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Post;
import com.galvotor.util.SortHelper;

import java.util.List;

/**
 * Topic list options, sorted by the first entry of Post.TOPIC_SORT_OPTIONS by default.
 */
public class PostTopicOptions extends Options {
   public PostTopicOptions(Config config) {
      setConfig(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getPostTopicSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Post.TOPIC_SORT_OPTIONS;
   }
}
