package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Track;

import java.util.List;

/**
 * Track options, sorted by the first entry of Track.SORT_OPTIONS by default.
 */
public class TrackOptions extends Options {
   public TrackOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Track.SORT_OPTIONS;
   }

   /** The tracks query joins no items: a search ranks the tracks that match first by their own name. */
   @Override
   public String getSortByForTerms(String terms) {
      // Only the column name changes; the rest of the inherited ranking expression is kept.
      return super.getSortByForTerms(terms).replace("items.display_value", "tracks.name");
   }
}
