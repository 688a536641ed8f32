package com.galvotor.dbext.models.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvotor.R;
import com.galvotor.api.dto.TranslationDTO;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server-supplied texts, stored per conference in the preferences file "TRANSLATIONS_<id>". The
 * key of a string resource is its resource name, e.g. R.string.actions_loading has the key
 * "actions_loading".
 */
public class Translation {

    private static final String TAG = "Translation";

    public final static String BASE_PREFS_NAME = "TRANSLATIONS_";

    /**
     * String resource id to translation key, for every string resource.
     */
    public static final Map<Integer, String> RES_IDS = new HashMap<>();

    static {
        // Built once when the class loads, so the map covers every string in R.string.
        for (Field field : R.string.class.getFields()) {
            try {
                // getInt(null) reads the static field, which is the resource id itself.
                RES_IDS.put(field.getInt(null), field.getName());
            } catch (IllegalAccessException e) {
                // The exception aborts class initialisation, and any later use of Translation then
                // fails too.
                throw new IllegalStateException(e);
            }
        }
    }

    public static SharedPreferences getSettings(Context context, long conferenceId) {
        return context.getSharedPreferences(BASE_PREFS_NAME + conferenceId, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored translations of the conference with the given ones.
     */
    public static void create(Context context, Long conferenceId, List<TranslationDTO> translations) {
        // commit() writes synchronously, so calling this on the main thread blocks it.
        SharedPreferences.Editor editor = getSettings(context, conferenceId).edit();
        // clear runs before the puts in the same commit, so keys missing from the list are
        // dropped, not kept.
        editor.clear();
        for (TranslationDTO translation : translations) {
            // With duplicate keys the last one wins, and a null value removes the key.
            editor.putString(translation.key, translation.value);
        }
        editor.commit();
    }

    /**
     * The string resource "actions_" plus the lower-cased type, e.g. NOTE_CREATE gives
     * R.string.actions_note_create; R.string.action_one when there is none.
     */
    public static int getKeyForActionType(String actionType) {
        // Locale.ENGLISH stops locale-specific case rules, such as the Turkish dotless i, from
        // breaking the name. A null actionType throws.
        return getStringResId("actions_" + actionType.toLowerCase(Locale.ENGLISH), R.string.action_one);
    }

    /**
     * The label of the tags of an item key: 9 events, 11 exhibitors, 17 posters, otherwise users.
     */
    public static int getTagsTranslationFromItemKeyId(int itemKeyId) {
        String name;
        switch (itemKeyId) {
            case 9:
                name = "tag_event_other";
                break;
            case 11:
                name = "tag_exhibitor_other";
                break;
            case 17:
                name = "tag_poster_other";
                break;
            default:
                name = "tag_user_other";
                break;
        }
        // Falls back to tag_user_other when the chosen name is not a string resource.
        return getStringResId(name, R.string.tag_user_other);
    }

    private static int getStringResId(String name, int defaultResId) {
        // Each call scans every string resource, so the cost grows with the number of strings.
        for (Map.Entry<Integer, String> entry : RES_IDS.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return defaultResId;
    }
}
