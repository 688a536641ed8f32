/*
 * Sort settings for the leaderboard: the leaderboard model's sort options, with the first one as
 * the default and no display names for a sort menu.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Leaderboard;

import java.util.List;

public class LeaderboardOptions extends Options {
   public LeaderboardOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Leaderboard.SORT_OPTIONS;
   }
}
