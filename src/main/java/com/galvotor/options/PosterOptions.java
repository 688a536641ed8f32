package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.Poster;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Poster list options: group, institution and event filters; -1 or null means not set.
 */
public class PosterOptions extends Options {
   private static final String PREFIX = PosterOptions.class.getCanonicalName() + "_";
   /**
    * Only event_id has a public key constant. Group and institution are set through the setters
    * below.
    */
   public static final String POSTER_EVENT_ID_PARAM = PREFIX + "event_id";

   public PosterOptions(Config config) {
      setConfig(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getPosterSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Poster.SORT_OPTIONS;
   }

   public long getGroupId() {
      // -1 means no group filter, and it is still put in the query params as group_id.
      return getLong("group_id", -1);
   }

   public void setGroupId(long groupId) {
      putLong("group_id", groupId);
   }

   public long getDefaultGroupId() {
      // -1 means no default group from the menu item parameters.
      return (mDefaults != null) ? mDefaults.getGroupId() : -1;
   }

   public String getInstitutionName() {
      // null means no institution filter.
      return getString("institution_name", null);
   }

   public void setInstitutionName(String institutionName) {
      putString("institution_name", institutionName);
   }

   public long getEventId() {
      return getLong("event_id", -1);
   }

   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      long groupId = getGroupId();
      // A default group from the menu item takes precedence, as the filter screen hides the group
      // choice then.
      if (getDefaultGroupId() != -1L) {
         groupId = getDefaultGroupId();
      }

      // group_id, institution and event_id are always put in the params, with -1 or null when
      // unset.
      queryParams.put("group_id", groupId);
      queryParams.put("institution", getInstitutionName());
      queryParams.put("event_id", getEventId());

      return UriUtils.appendParameters(uri, queryParams);
   }
}
