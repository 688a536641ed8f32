/*
 * Sort settings for the lead list on top of UserOptions: its own sort display names and lead sort
 * clauses, with index 6 of Lead.SORT_OPTIONS as the default.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;
import com.galvotor.util.SortHelper;

import java.util.List;

public class LeadOptions extends UserOptions {
   public LeadOptions(Config config) {
      super(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getLeadSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      return 6;
   }

   @Override
   public List<String> getSortOptions() {
      return Lead.SORT_OPTIONS;
   }
}
