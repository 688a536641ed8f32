package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.util.SortHelper;

import java.util.List;

/**
 * Sponsor list options; index 0 sorts by sponsorship, which the grid shows as sections.
 */
public class SponsorOptions extends Options {
   public SponsorOptions(Config config) {
      setConfig(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getSponsorSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      // The default is the sponsorship sort at index 0, so the grid opens in sponsorship sections.
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Exhibitor.SPONSOR_SORT_OPTIONS;
   }
}
