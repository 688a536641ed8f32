/*
 * Sort settings for map lists, taken from the ZMap model, defaulting to its first option and
 * offering no sort display names.
 */
package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.ZMap;

import java.util.List;

public class MapOptions extends Options {
   public MapOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return ZMap.SORT_OPTIONS;
   }
}
