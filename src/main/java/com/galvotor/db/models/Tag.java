/*
 * Treats a tag name as a path whose levels are separated by '>', and derives from it the tag's
 * depth, its last segment as a display name, and its ancestor paths. Each instance also holds
 * tree-view state (level, expanded, has children, checked, disabled, visible). Static helpers
 * serialize tag lists to and from JSON with the shared Gson instance, find the tags linked to a
 * user, and turn tag lists into an id set or comma-separated id and name strings.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.gen.BaseTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tag extends BaseTag {
    /**
     * -1 means the level has not been computed yet. getLevel fills it on first use.
     */
    private int mLevel = -1;
    private boolean mExpanded;
    private boolean mHasChildren;
    private boolean mChecked;
    private boolean mDisabled;
    private boolean mVisible;
    private String mDisplayName;

    
    public static String listToJson(List<Tag> tags) {
        return Galvotor.GSON.toJson(tags);
    }


    public static List<Tag> listFromJson(String json) {
        // The anonymous TypeToken subclass keeps the List<Tag> element type, so Gson builds Tag
        // objects instead of generic maps.
        Type typeToken = new TypeToken<List<Tag>>(){}.getType();
        return Galvotor.GSON.fromJson(json, typeToken);
    }


    /**
     * Counts the '>' separators once and caches the count, so "A>B>C" gives 2 and a name without
     * separators gives 0. A value set through setLevel (other than -1) is returned unchanged.
     */
    public int getLevel() {
        if (mLevel == -1)
            mLevel = stringCount(getName(), ">");
        return mLevel;
    }


    public void setLevel(int level) {
        mLevel = level;
    }


    public boolean isExpanded() {
        return mExpanded;
    }


    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }


    public boolean hasChildren() {
        return mHasChildren;
    }


    public void setHasChildren(boolean hasChildren) {
        mHasChildren = hasChildren;
    }


    public boolean isChecked() {
        return mChecked;
    }


    public void setChecked(boolean checked) {
        mChecked = checked;
    }


    public boolean isDisabled() {
        return mDisabled;
    }


    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
    }


    public boolean isVisible() {
        return mVisible;
    }


    public void setVisible(boolean visible) {
        mVisible = visible;
    }


    /**
     * A null or empty cached value is recomputed on every call. Setting an empty display name
     * therefore falls back to the last segment of the name.
     */
    public String getDisplayName() {
        if (StringUtils.isEmpty(mDisplayName))
            mDisplayName = displayName(getName());
        return mDisplayName;
    }


    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }


    /**
     * Matches tags whose z_id is the given user id and whose z_type_id is the user type constant.
     */
    public static List<Tag> findAllUserTags(AppConfig config, long userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("z_id", userId);
        params.put("z_type_id", DbConstants.TYPE_USER);
        return findAllByParams(config, params);
    }


    /**
     * Matches do not overlap because each search resumes just past the previous match. For
     * example, "A>B>C" with ">" finds indexes 1 and 3 and returns 2.
     */
    public static int stringCount(String str, String findStr) {
        int lastIndex = 0;
        int count = 0;

        while (lastIndex != -1) {
            lastIndex = str.indexOf(findStr, lastIndex);

            if (lastIndex != -1) {
                count ++;
                lastIndex += findStr.length();
            }
        }

        return count;
    }


    /**
     * Returns the text after the last '>', so "Sports>Tennis" gives "Tennis". A name without '>'
     * is returned unchanged.
     */
    public static String displayName(String tagName) {
        int index = tagName.lastIndexOf(">");

        if (index != -1) {
            return tagName.substring(index + 1);
        }
        else {
            return tagName;
        }
    }


    /**
     * Cuts off the last segment repeatedly, so ancestors are listed nearest first: "A>B>C" yields
     * ["A>B", "A"]. A top-level name yields an empty list.
     */
    public static List<String> ancestors(String tagName) {
        List<String> ancestors = new ArrayList<String>();
        int index;

        for (;;) {
            index = tagName.lastIndexOf(">");

            if (index == -1)
                break;

            tagName = tagName.substring(0, index);
            ancestors.add(tagName);
        }

        return ancestors;
    }


    /**
     * Duplicate ids collapse into one entry. A null or empty list gives an empty set, not null.
     */
    public static Set<Long> tagIdSetFromTags(List<Tag> tags) {
        Set<Long> result = new HashSet<Long>();

        if (tags != null && tags.isEmpty() == false) {
            for (Tag tag : tags) {
                result.add(tag.getId());
            }
        }

        return result;
    }


    /**
     * Returns null, not an empty string, for a null or empty list. Otherwise it joins the ids with
     * commas and no trailing comma, for example "4,7,9".
     */
    public static String tagIdsFromTags(List<Tag> tags) {
        String result = null;

        if (tags != null && tags.isEmpty() == false) {
            StringBuilder sb = new StringBuilder();
            Tag tag;

            for (int i=0; i < tags.size(); i++) {
                tag = tags.get(i);
                sb.append(tag.getId());

                if (i != tags.size() - 1) {
                    sb.append(",");
                }
            }

            result = sb.toString();
        }

        return result;
    }


    /**
     * Follows the same null-on-empty rule as tagIdsFromTags but joins display names. Tags under
     * different parents can therefore produce repeated names.
     */
    public static String tagNamesFromTags(List<Tag> tags) {
        String result = null;

        if (tags != null && tags.isEmpty() == false) {
            StringBuilder sb = new StringBuilder();
            Tag tag;

            for (int i=0; i < tags.size(); i++) {
                tag = tags.get(i);
                sb.append(tag.getDisplayName());

                if (i != tags.size() - 1) {
                    sb.append(",");
                }
            }

            result = sb.toString();
        }

        return result;
    }
}
