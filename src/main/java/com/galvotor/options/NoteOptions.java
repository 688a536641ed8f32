/*
 * Note list filters: the type a note is about and a display name for that type, both kept in the
 * shared Bundle, with the default sort index read from an integer resource.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Note;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Note list options filtered by the type the note is about; 0 ("All") means no such filter.
 */
public class NoteOptions extends Options {
   private static final String PREFIX = ItemOptions.class.getCanonicalName() + "_";
   private static final String TYPE_NAME_PARAM = PREFIX + "_type_name";

   public NoteOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return getResources().getInteger(R.integer.default_note_sort_index);
   }

   @Override
   public List<String> getSortOptions() {
      return Note.SORT_OPTIONS;
   }

   public int getAboutTypeId() {
      return getInt("about_type_id", 0);
   }

   public void setAboutTypeId(int aboutTypeId) {
      putInt("about_type_id", aboutTypeId);
   }

   /**
    * Falls back to the localized "all" label when no type name was stored.
    */
   public String getTypeName() {
      return getString(TYPE_NAME_PARAM, getConfig().t(R.string.all));
   }

   public void setTypeName(String typeName) {
      putString(TYPE_NAME_PARAM, typeName);
   }

   /**
    * Leaves about_type_id out of the query at the default 0, so in that case the URI carries only
    * the base parameters.
    */
   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      if (getAboutTypeId() != 0) {
         queryParams.put("about_type_id", getAboutTypeId());
      }

      return UriUtils.appendParameters(uri, queryParams);
   }
}
