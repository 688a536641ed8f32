/*
 * Holds the user list's sort settings and one filter, the exhibitor id, which buildUri adds to the
 * base Options URI so the list query can be narrowed to one exhibitor's people.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.List;

/**
 * User list options; an exhibitor id (-1 when unset) narrows exhibitor contact and employee lists.
 */
public class UserOptions extends Options {
   private static final String PREFIX = UserOptions.class.getCanonicalName() + "_";
   public static final String USER_EXHIBITOR_ID_PARAM = PREFIX + "exhibitor_id";

   public UserOptions(Config config) {
      setConfig(config);
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getUserSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return User.SORT_OPTIONS;
   }

   public long getExhibitorId() {
      return getLong("exhibitor_id", -1);
   }

   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);

      // The parameter is appended in every case, carrying -1 when no exhibitor id is stored.
      return UriUtils.appendParameter(uri, "exhibitor_id", getExhibitorId());
   }
}
