/*
 * Base of all list filter settings. Values are stored in a Bundle under keys prefixed with the
 * runtime class name, and a sort index picks one of the subclass's sort clauses. buildUri turns
 * terms, sort and tags into query parameters, and subclasses extend it. Menu-item presets, parsed
 * into OptionDefaults by setFragmentArguments, serve as a fallback sort index and are added to the
 * user's tags. setConfig must run before setFragmentArguments, getResources or buildUri, since all
 * of them read the config.
 */
package com.galvotor.options;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.util.DBUtils;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Options {
   public static final String TAGS_PARAM = "tags";
   public static final String SORT_INDEX_PARAM = "sort_index";

   /**
    * Null until setFragmentArguments finds a filters object; the readers here check for null.
    */
   protected OptionDefaults mDefaults;

   private Config mConfig;
   private Bundle mArgs;
   private String mKeyPrefix;
   /**
    * Cache of derived keys, filled by getKey.
    */
   private Map<String, String> mKeys;

   public Options() {
      mKeys = new HashMap<String, String>();
   }

   /**
    * Each call replaces any earlier defaults; null args or a missing MENU_ITEM_PARAMETERS entry
    * set mDefaults to null.
    */
   public void setFragmentArguments(Bundle args) {
      String menuItemParametersJson = null;

      if (args != null) {
         menuItemParametersJson = args.getString("MENU_ITEM_PARAMETERS");
      }

      mDefaults = OptionDefaults.initFromMenuItemParameters(getConfig(),
                                                            menuItemParametersJson,
                                                            getSortDisplayOptions());
   }

   public Config getConfig() {
      return mConfig;
   }

   public void setConfig(Config config) {
      mConfig = config;
   }

   public Context getContext() {
      return getConfig().getContext();
   }

   public Resources getResources() {
      return getContext().getResources();
   }

   public void setArgs(Bundle args) {
      mArgs = args;
   }

   /**
    * Creates an empty Bundle on first use, so the typed getters and setters work before setArgs
    * has been called.
    */
   public Bundle getArgs() {
      if (mArgs == null) {
         mArgs = new Bundle();
      }

      return mArgs;
   }

   public int getInt(String key, int defaultValue) {
      return getArgs().getInt(getKey(key), defaultValue);
   }

   public void putInt(String key, int value) {
      getArgs().putInt(getKey(key), value);
   }

   public long getLong(String key, long defaultValue) {
      return getArgs().getLong(getKey(key), defaultValue);
   }

   public void putLong(String key, long value) {
      getArgs().putLong(getKey(key), value);
   }

   public String getString(String key, String defaultValue) {
      return getArgs().getString(getKey(key), defaultValue);
   }

   public void putString(String key, String value) {
      getArgs().putString(getKey(key), value);
   }

   public String getKeyPrefix() {
      if (mKeyPrefix == null) {
         mKeyPrefix = getClass().getCanonicalName();
      }

      return mKeyPrefix;
   }

   public String getKey(String key) {
      String derivedKey = mKeys.get(key);

      if (derivedKey == null) {
         // Example: key "terms" in EventOptions becomes "com.galvotor.options.EventOptions_terms".
         // Results are cached per key.
         derivedKey = getKeyPrefix() + "_" + key;
         mKeys.put(key, derivedKey);
      }

      return derivedKey;
   }

   public String getTerms() {
      // Reads mArgs directly rather than through getArgs, as do setTerms, the tag accessors and
      // the sort index accessors, so the Bundle must already exist through setArgs or an earlier
      // typed accessor.
      return mArgs.getString(getKey("terms"));
   }

   public void setTerms(String terms) {
      String key = getKey("terms");
      mArgs.putString(key, terms);
      int sortIndex = getSortIndex();
      // The index one past the last sort option stands for search-relevance sorting; with three
      // sort options, searching sets the index to 3.
      int searchSortIndex = getSortOptions().size();

      // If searching, use the search sort index; otherwise, go back to whatever the base sort is
      if (TextUtils.isEmpty(terms)) {
         // Clearing the terms restores the base default only while the search index is still
         // selected, so a sort the user picked during a search is kept.
         if (sortIndex == searchSortIndex) {
            int defaultSortIndex = getBaseDefaultSortIndex();
            setSortIndex(defaultSortIndex);
         }
      } else {
         setSortIndex(searchSortIndex);
      }
   }

   public List<Tag> getTags() {
      String tagsJson = mArgs.getString(getKey(TAGS_PARAM));
      List<Tag> tags = null;

      if (! TextUtils.isEmpty(tagsJson)) {
         tags = Tag.listFromJson(tagsJson);
      }

      if (tags == null) {
         tags = new ArrayList<Tag>();
      }

      return tags;
   }

   public void setTags(List<Tag> tags) {
      mArgs.putString(getKey(TAGS_PARAM), Tag.listToJson(tags));
   }

   public int getSortIndex() {
      return mArgs.getInt(getKey(SORT_INDEX_PARAM), getBaseDefaultSortIndex());
   }

   /**
    * A menu preset sort index, when it is not -1, overrides the subclass's default.
    */
   public int getBaseDefaultSortIndex() {
      int defaultSortIndex = getDefaultSortIndex();

      if ((mDefaults != null) && (mDefaults.getSortIndex() != -1)) {
         defaultSortIndex = mDefaults.getSortIndex();
      }

      return defaultSortIndex;
   }

   public void setSortIndex(int sortIndex) {
      mArgs.putInt(getKey(SORT_INDEX_PARAM), sortIndex);
   }

   public String getSortBy() {
      List<String> sortOptions = getSortOptions();
      int sortIndex = getSortIndex();
      String sortBy;

      // An index past the list means search sorting. Without terms, it is reset to the base
      // default and stored, so later calls take the first branch.
      if (sortIndex < sortOptions.size()) {
         sortBy = sortOptions.get(sortIndex);
      } else {
         String terms = getTerms();

         if (! TextUtils.isEmpty(terms)) {
            sortBy = getSortByForTerms(terms);
         } else {
            sortIndex = getBaseDefaultSortIndex();
            setSortIndex(sortIndex);
            sortBy = sortOptions.get(sortIndex);
         }
      }

      return sortBy;
   }

   public String getSortByForTerms(String terms) {
      String sanitizedTerms = DBUtils.sqlEscapeString(terms);
      // SQLite's LIKE(pattern, value) puts rows whose display value starts with the terms first,
      // then rows that contain them, then the rest alphabetically. LOWER on both sides makes the
      // match case-insensitive, and the clause needs an items table in the query.
      String sortOrder = "LIKE(LOWER('" + sanitizedTerms + "%'), LOWER(items.display_value)) DESC, " +
                         "LIKE(LOWER('%" + sanitizedTerms + "%'), LOWER(items.display_value)) DESC, " +
                         "items.display_value ASC";

      return sortOrder;
   }

   public abstract int getDefaultSortIndex();

   /**
    * An empty list is returned when no presets were parsed.
    */
   public List<Tag> getDefaultTags() {
      return (mDefaults != null) ? mDefaults.getTags() : new ArrayList<Tag>();
   }

   public abstract List<String> getSortOptions();

   public Uri buildUri(Uri baseUri) {
      Uri uri = getConfig().buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      queryParams.put("terms", getTerms());
      queryParams.put("sort_index", getSortIndex());
      queryParams.put("order", getSortBy());

      // User tags and preset tags are merged, and collecting their ids into a Set drops
      // duplicates. tag_ids and its count are left out when no ids remain.
      List<Tag> tags = new ArrayList<Tag>();
      tags.addAll(getTags());
      tags.addAll(getDefaultTags());
      Set<Long> tagIds = Tag.tagIdSetFromTags(tags);

      if ((tagIds != null) && (! tagIds.isEmpty())) {
         queryParams.put("tag_ids", StringUtils.join(tagIds));
         queryParams.put("tag_ids_count", tagIds.size());
      }

      return UriUtils.appendParameters(uri, queryParams);
   }

   /**
    * Empty by default, so menu sort presets match nothing unless a subclass supplies display
    * names.
    */
   public String[] getSortDisplayOptions() {
      return new String[] {};
   }
}
