/*
 * Holds the note list's sort choice and its subject, the item the posts are about, and turns them
 * into a query URI. buildUri keeps whatever the base Options URI carries and adds the about id and
 * about type, falling back to the configured conference when neither is stored.
 */
package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options for the note post list; the posts are about one item, by default the conference
 * (about type 1), like the home activity feed.
 */
public class PostNoteOptions extends Options {
   private static final String PREFIX = PostNoteOptions.class.getCanonicalName() + "_";
   public static final String POST_ABOUT_ID_PARAM = PREFIX + "about_id";
   public static final String POST_ABOUT_TYPE_ID_PARAM = PREFIX + "about_type_id";

   public PostNoteOptions(Config config) {
      setConfig(config);
   }

   @Override
   public int getDefaultSortIndex() {
      return 0;
   }

   @Override
   public List<String> getSortOptions() {
      return Post.NOTE_SORT_OPTIONS;
   }

   public long getAboutId() {
      // With no stored about_id, the current conference's id is used, which matches the conference
      // type that getAboutTypeId falls back to.
      return getLong("about_id", getConfig().getConferenceId());
   }

   public int getAboutTypeId() {
      return getInt("about_type_id", DbConstants.TYPE_CONFERENCE);
   }

   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      // The getters are read here, not raw stored values, so an unset subject still sends the
      // conference id and type.
      Map<String, Object> queryParams = new HashMap<String, Object>();

      queryParams.put("about_id", getAboutId());
      queryParams.put("about_type_id", getAboutTypeId());

      return UriUtils.appendParameters(uri, queryParams);
   }
}
