/*
 * Holds the filters of an action list (the action's source, who it comes from and what it targets)
 * in the shared argument Bundle and adds them to a list URI. Sorting uses the action model's sort
 * options, with the first one as the default.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionOptions extends Options {
   private static final String PREFIX = ActionOptions.class.getCanonicalName() + "_";
   public static final String ACTION_FROM_ID_PARAM = PREFIX + "from_id";
   public static final String ACTION_FROM_TYPE_ID_PARAM = PREFIX + "from_type_id";
   public static final String ACTION_TARGET_ID_PARAM = PREFIX + "target_id";
   public static final String ACTION_TARGET_TYPE_ID_PARAM = PREFIX + "target_type_id";
   public static final String ACTION_SOURCE_PARAM = PREFIX + "source";

   public ActionOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Action.SORT_OPTIONS;
   }

   /**
    * Returns -1 when no id was stored; the other numeric getters here use the same default.
    */
   public long getFromId() {
      return getLong("from_id", -1);
   }

   public int getFromTypeId() {
      return getInt("from_type_id", -1);
   }

   public long getTargetId() {
      return getLong("target_id", -1);
   }

   public int getTargetTypeId() {
      return getInt("target_type_id", -1);
   }

   public String getSource() {
      return getString("source", null);
   }

   /**
    * Adds all five values to the query, including the -1 and null defaults of unset ones, after
    * the base class has added terms, sort and tag parameters.
    */
   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      queryParams.put("from_id", getFromId());
      queryParams.put("from_type_id", getFromTypeId());
      queryParams.put("target_id", getTargetId());
      queryParams.put("target_type_id", getTargetTypeId());
      queryParams.put("source", getSource());

      return UriUtils.appendParameters(uri, queryParams);
   }
}
