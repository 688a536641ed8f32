/*
 * Sort settings for the exhibitor list: display names for the sort menu, the exhibitor model's
 * sort clauses, and a default index read from an integer resource, so the default can vary by
 * resource configuration.
 */
package com.galvotor.options;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.util.SortHelper;

import java.util.List;

public class ExhibitorOptions extends Options {
   public ExhibitorOptions(Config config) {
      setConfig(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getExhibitorSortDisplayOptions(getConfig());
   }

   @Override
   public List<String> getSortOptions() {
      return Exhibitor.SORT_OPTIONS;
   }

   @Override
   public int getDefaultSortIndex() {
      return getResources().getInteger(R.integer.default_exhibitor_sort_index);
   }
}
