/*
 * Maps a numeric content type id from DbConstants to Android resource ids: one method picks a
 * default drawable icon, the other a string resource that names the type. Both are stateless
 * static lookups with a fallback branch, so a caller can pass any int and still get a resource id
 * back.
 */
package com.galvotor.viewhelpers;

import com.galvotor.R;
import com.galvotor.db.DbConstants;

public class ItemHelper
{
    /**
     * Returns the placeholder icon for a content type. Several types share an icon: users and
     * comments both get the user logo, and events, meetings and posters all get the event logo.
     * Any other id, including TYPE_NOTE and TYPE_POST, falls through to default_item_icon.
     */
    public static int getIconResId(int contentTypeId)
    {
        int iconResId;

        switch (contentTypeId) {
            case DbConstants.TYPE_EXHIBITOR:
                iconResId = R.drawable.default_exhibitor_logo;
                break;

            case DbConstants.TYPE_EVENT:
                iconResId = R.drawable.default_event_logo;
                break;

            case DbConstants.TYPE_CONFERENCE:
                iconResId = R.drawable.default_conference_logo;
                break;

            // Fall-through case: a comment shows the same placeholder as a user.
            case DbConstants.TYPE_USER:
            case DbConstants.TYPE_COMMENT:
                iconResId = R.drawable.default_user_logo;
                break;

            case DbConstants.TYPE_MEETING:
                iconResId = R.drawable.default_event_logo;
                break;

            case DbConstants.TYPE_POSTER:
                iconResId = R.drawable.default_event_logo;
                break;

            case DbConstants.TYPE_FEATURE:
                iconResId = R.drawable.default_feature_logo;
                break;

            default:
                iconResId = R.drawable.default_item_icon;
                break;
        }

        return iconResId;
    }

    /**
     * Returns the string resource that labels a content type. Unlike the icon lookup, notes and
     * posts have their own entries here, and users and comments get separate strings. An unlisted
     * id yields item_other.
     */
    public static int getTranslationResId(int contentTypeId)
    {
        int stringResId;

        switch (contentTypeId) {
            case DbConstants.TYPE_USER:
                stringResId = R.string.user_other;
                break;

            case DbConstants.TYPE_EXHIBITOR:
                stringResId = R.string.exhibitor_other;
                break;

            case DbConstants.TYPE_EVENT:
                stringResId = R.string.event_other;
                break;

            case DbConstants.TYPE_NOTE:
                stringResId = R.string.note_other;
                break;

            case DbConstants.TYPE_CONFERENCE:
                stringResId = R.string.conference_other;
                break;

            case DbConstants.TYPE_COMMENT:
                stringResId = R.string.comment_other;
                break;

            case DbConstants.TYPE_MEETING:
                stringResId = R.string.meeting_other;
                break;

            case DbConstants.TYPE_POSTER:
                stringResId = R.string.poster_other;
                break;

            case DbConstants.TYPE_FEATURE:
                stringResId = R.string.feature_other;
                break;

            case DbConstants.TYPE_POST:
                stringResId = R.string.post_other;
                break;

            default:
                stringResId = R.string.item_other;
                break;
        }

        return stringResId;
    }
}
