/*
 * Item list filters by type id and type name, both stored in the shared Bundle; only the type id
 * goes into the query.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Item;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemOptions extends Options {
   private static final String PREFIX = ItemOptions.class.getCanonicalName() + "_";
   private static final String TYPE_NAME_PARAM = PREFIX + "_type_name";

   public ItemOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Item.SORT_OPTIONS;
   }

   public void setTypeId(int typeId) {
      putInt("z_type_id", typeId);
   }

   /**
    * Returns 0 when no type was set.
    */
   public int getTypeId() {
      return getInt("z_type_id", 0);
   }

   /**
    * Falls back to the localized "all" string, so a list without a chosen type shows that label.
    */
   public String getTypeName() {
      return getString(TYPE_NAME_PARAM, getConfig().t(R.string.all));
   }

   public void setTypeName(String typeName) {
      putString(TYPE_NAME_PARAM, typeName);
   }

   /**
    * z_type_id is always added, even when it is still the default 0.
    */
   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      queryParams.put("z_type_id", getTypeId());

      return UriUtils.appendParameters(uri, queryParams);
   }
}
