/*
 * Parses the filter presets in a menu item's JSON parameters (sort, tags, track and group) into
 * default values that Options falls back on. initFromMenuItemParameters is the builder that reads
 * the JSON. It returns null when there is no JSON or no filters object; otherwise it returns a
 * defaults object whose missing or unmatched entries keep their -1 or empty-list values. Tag ids
 * are resolved to Tag records through the database, and sort names become indexes into the display
 * options the caller supplies.
 */
package com.galvotor.options;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OptionDefaults {
   /**
    * -1 in the index and the ids means no preset; the tag list starts empty, not null.
    */
   private int mSortIndex;
   private List<Tag> mTags;
   private long mTrackId;
   private long mGroupId;

   public OptionDefaults() {
      mSortIndex = -1;
      mTags = new ArrayList<Tag>();
      mTrackId = -1;
      mGroupId = -1;
   }

   /**
    * Returns the index of the first exact, case-sensitive match, or -1. For example, options
    * {"Name", "Time"} with key "Time" give 1, and an empty array always gives -1.
    */
   public static int getSortIndexFromDisplayOptions(String[] displayOpts, String displayKey) {
      int sortIndex = -1;

      for (int i = 0; i < displayOpts.length; i++) {
         if (displayOpts[i].equals(displayKey)) {
            sortIndex = i;
            break;
         }
      }

      return sortIndex;
   }

   public static OptionDefaults initFromMenuItemParameters(Config config,
                                                           String menuItemParametersJson,
                                                           String[] sortDisplayOptions) {
      OptionDefaults optionDefaults = null;

      if (! TextUtils.isEmpty(menuItemParametersJson)) {
         JsonParser parser = new JsonParser();
         // Gson throws if the text is not valid JSON or not a JSON object, so malformed parameters
         // fail here rather than returning null.
         JsonObject jsonObj = parser.parse(menuItemParametersJson).getAsJsonObject();

         JsonObject filters = jsonObj.getAsJsonObject("filters");
         if (filters != null) {
            optionDefaults = new OptionDefaults();
            JsonElement jsonElement;

            jsonElement = filters.get("sort");
            if (jsonElement != null) {
               String sortCriteria = jsonElement.getAsString();
               if (! TextUtils.isEmpty(sortCriteria)) {
                  // A sort name missing from the display options, as always happens with the base
                  // class's empty array, leaves the index at -1.
                  int sortIndex = getSortIndexFromDisplayOptions(sortDisplayOptions, sortCriteria);
                  if (sortIndex != -1) {
                     optionDefaults.mSortIndex = sortIndex;
                  }
               }
            }

            jsonElement = filters.get("tag");
            if ((jsonElement != null) && jsonElement.isJsonArray()) {
               JsonArray tagIdsJson = jsonElement.getAsJsonArray();

               if (tagIdsJson != null) {
                  List<Tag> tags = new ArrayList<Tag>();

                  String rawTagId;
                  for (int i = 0; i < tagIdsJson.size(); i++) {
                     // getAsString accepts both JSON strings and numbers, and Long.parseLong then
                     // throws for non-numeric text.
                     rawTagId = tagIdsJson.get(i).getAsString();

                     if (! TextUtils.isEmpty(rawTagId)) {
                        // Ids with no matching tag are skipped, and the defaults keep their empty
                        // list when no id matches.
                        Tag tag = Tag.findById(config, Long.parseLong(rawTagId));

                        if (tag != null) {
                           Log.v("OptionDefaults", "Tag display name = " + tag.getDisplayName());
                           tags.add(tag);
                        }
                     }
                  }

                  if (! tags.isEmpty()) {
                     optionDefaults.mTags = tags;
                  }
               }

            }

            jsonElement = filters.get("track");
            if (jsonElement != null) {
               String trackId = jsonElement.getAsString();
               if (! TextUtils.isEmpty(trackId)) {
                  long parsedValue = Long.parseLong(trackId);

                  // Both 0 and -1 count as no preset. For example, "track": "12" sets mTrackId to
                  // 12, while "0" leaves it at -1.
                  if ((parsedValue != 0) && (parsedValue != -1)) {   // 0 represents no track
                     optionDefaults.mTrackId = parsedValue;
                  }
               }
            }

            jsonElement = filters.get("group");
            if (jsonElement != null) {
               String groupId = jsonElement.getAsString();
               if (! TextUtils.isEmpty(groupId)) {
                  long parsedValue = Long.parseLong(groupId);

                  if ((parsedValue != 0) && (parsedValue != -1)) {   // 0 represents no group
                     optionDefaults.mGroupId = parsedValue;
                  }
               }
            }
         }
      }

      return optionDefaults;
   }

   public int getSortIndex() {
      return mSortIndex;
   }

   public void setSortIndex(int sortIndex) {
      mSortIndex = sortIndex;
   }

   public List<Tag> getTags() {
      return mTags;
   }

   public void setTags(List<Tag> tags) {
      mTags = tags;
   }

   public long getTrackId() {
      return mTrackId;
   }

   public void setTrackId(long trackId) {
      mTrackId = trackId;
   }

   public long getGroupId() { return mGroupId; }

   public void setGroupId(long groupId) { mGroupId = groupId; }
}
