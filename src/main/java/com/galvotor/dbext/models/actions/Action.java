/*
 * Maps string action-type codes to what the app needs to show each action: a fragment class name,
 * a drawable resource id, an icon ligature name, an icon-font glyph, and whether the action opens
 * as a fragment at all. Each lookup is a chain of exact string comparisons that ends in a default,
 * so an unknown type never fails the lookup and instead gets a fallback value (TestFragment,
 * ic_page_view, "web", or null for the glyph). The only state is one SharedPreferences file per
 * conference, which setDisabledTypes rewrites and getSettings opens; both build the file name the
 * same way, so a writer and a reader always meet on the same file.
 */
package com.galvotor.dbext.models.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.galvotor.R;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.db.models.actions.ActionTypeIdMapping;
import com.galvotor.fragments.ArchiveMessageListFragment;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.ConferenceMoreViewFragment;
import com.galvotor.fragments.DiscoverEventListFragment;
import com.galvotor.fragments.DiscoverExhibitorGridFragment;
import com.galvotor.fragments.DiscoverPosterListFragment;
import com.galvotor.fragments.DiscoverSponsorGridFragment;
import com.galvotor.fragments.DiscoverUserListFragment;
import com.galvotor.fragments.ExhibitorGridFragment;
import com.galvotor.fragments.FeedEntryListFragment;
import com.galvotor.fragments.HelpFragment;
import com.galvotor.fragments.InboxMessageListFragment;
import com.galvotor.fragments.LeadListFragment;
import com.galvotor.fragments.LeaderboardListFragment;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.fragments.MapListFragment;
import com.galvotor.fragments.MeetingListFragment;
import com.galvotor.fragments.MyConferenceViewFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.MyEventListFragment;
import com.galvotor.fragments.MyExhibitorGridFragment;
import com.galvotor.fragments.MyPosterListFragment;
import com.galvotor.fragments.MyQRCodeFragment;
import com.galvotor.fragments.MyScheduleListFragment;
import com.galvotor.fragments.MySponsorGridFragment;
import com.galvotor.fragments.NoteListFragment;
import com.galvotor.fragments.PageFragment;
import com.galvotor.fragments.PostNoteListFragment;
import com.galvotor.fragments.PostStatusListFragment;
import com.galvotor.fragments.PostTopicListFragment;
import com.galvotor.fragments.PosterListFragment;
import com.galvotor.fragments.SentMessageListFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.fragments.SettingsFragment;
import com.galvotor.fragments.SpeakerListFragment;
import com.galvotor.fragments.SponsorGridFragment;
import com.galvotor.fragments.TestFragment;
import com.galvotor.fragments.TrackListFragment;
import com.galvotor.fragments.ui_sections.HomeSectionFragment;

import java.util.List;

/**
 * Extends the database Action model but adds only static constants and static helpers, so nothing
 * here reads or changes an instance.
 */
public class Action extends com.galvotor.db.models.Action {
    private final static String TAG = "Action";

    /**
     * Action-type codes. Each value equals its constant name without the ACTION_ prefix. The
     * lookups below compare against them case-sensitively, except isFragment, which ignores case.
     * Codes that no branch of a lookup matches, such as CHECK_IN or USER_FOLLOW, fall through to
     * that method's default.
     */
    public final static String ACTION_USERS_VIEW = "USERS_VIEW";
    public final static String ACTION_DISCOVER_USERS_VIEW = "DISCOVER_USERS_VIEW";
    public final static String ACTION_MY_CONTACTS_VIEW = "MY_CONTACTS_VIEW";
    public final static String ACTION_CHECK_IN = "CHECK_IN";
    public final static String ACTION_EXHIBITORS_VIEW = "EXHIBITORS_VIEW";
    public final static String ACTION_DISCOVER_EXHIBITORS_VIEW = "DISCOVER_EXHIBITORS_VIEW";
    public final static String ACTION_MY_EXHIBITORS_VIEW = "MY_EXHIBITORS_VIEW";
    public final static String ACTION_EXHIBITOR_UNFOLLOW = "EXHIBITOR_UNFOLLOW";
    public final static String ACTION_EXHIBITOR_FOLLOW = "EXHIBITOR_FOLLOW";
    public final static String ACTION_EVENTS_VIEW = "EVENTS_VIEW";
    public final static String ACTION_POST_STATUSES_VIEW = "POST_STATUSES_VIEW";
    public final static String ACTION_POST_TOPICS_VIEW = "POST_TOPICS_VIEW";
    public final static String ACTION_POST_NOTES_VIEW = "POST_NOTES_VIEW";
    public final static String ACTION_MAPS_VIEW = "MAPS_VIEW";
    public final static String ACTION_MESSAGES_VIEW = "MESSAGES_VIEW";
    public final static String ACTION_USER_MESSAGE = "USER_MESSAGE";
    public final static String ACTION_EXHIBITOR_MESSAGE = "EXHIBITOR_MESSAGE";
    public final static String ACTION_MY_NOTES_VIEW = "MY_NOTES_VIEW";
    public final static String ACTION_HELP_VIEW = "HELP_VIEW";
    public final static String ACTION_SCHEDULE_VIEW = "SCHEDULE_VIEW";
    public final static String ACTION_DISCOVER_EVENTS_VIEW = "DISCOVER_EVENTS_VIEW";
    public final static String ACTION_MY_EVENTS_VIEW = "MY_EVENTS_VIEW";
    public final static String ACTION_EVENT_ADD_TO_SCHEDULE = "EVENT_ADD_TO_SCHEDULE";
    public final static String ACTION_EVENT_REMOVE_FROM_SCHEDULE = "EVENT_REMOVE_FROM_SCHEDULE";
    public final static String ACTION_MEETINGS_VIEW = "MEETINGS_VIEW";
    public final static String ACTION_MEETING_ACCEPT = "MEETING_ACCEPT";
    public final static String ACTION_MEETING_DECLINE = "MEETING_DECLINE";
    public final static String ACTION_EXHIBITOR_MEETING = "EXHIBITOR_MEETING";
    public final static String ACTION_CONFERENCE_VIEW = "CONFERENCE_VIEW";
    public final static String ACTION_LEADERBOARD_VIEW = "LEADERBOARD_VIEW";
    public final static String ACTION_QR_SCANNER_VIEW = "QR_SCANNER_VIEW";
    public final static String ACTION_MY_QR_CODE_VIEW = "MY_QR_CODE_VIEW";
    public final static String ACTION_PAGE_VIEW = "PAGE_VIEW";
    public final static String ACTION_LINK_VIEW = "LINK_VIEW";
    public final static String ACTION_ACCOUNT_SETTINGS = "ACCOUNT_SETTINGS";
    public final static String ACTION_EXHIBITOR_LEADS_VIEW = "EXHIBITOR_LEADS_VIEW";
    public final static String ACTION_PROFILE_UPDATE = "PROFILE_UPDATE";
    public final static String ACTION_CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public final static String ACTION_LOGOUT = "LOGOUT";
    public final static String ACTION_NEWS_VIEW = "NEWS_VIEW";
    public final static String ACTION_NOTE_CREATE = "NOTE_CREATE";
    public final static String ACTION_SPEAKERS_VIEW = "SPEAKERS_VIEW";
    public final static String ACTION_POSTERS_VIEW = "POSTERS_VIEW";
    public final static String ACTION_MY_POSTERS_VIEW = "MY_POSTERS_VIEW";
    public final static String ACTION_DISCOVER_POSTERS_VIEW = "DISCOVER_POSTERS_VIEW";
    public final static String ACTION_POSTER_ADD = "POSTER_ADD";
    public final static String ACTION_POSTER_REMOVE = "POSTER_REMOVE";
    public final static String ACTION_SPONSORS_VIEW = "SPONSORS_VIEW";
    public final static String ACTION_MY_SPONSORS_VIEW = "MY_SPONSORS_VIEW";
    public final static String ACTION_DISCOVER_SPONSORS_VIEW = "DISCOVER_SPONSORS_VIEW";
    public final static String ACTION_USER_FOLLOW = "USER_FOLLOW";
    public final static String ACTION_USER_UNFOLLOW = "USER_UNFOLLOW";
    public final static String ACTION_MESSAGES_INBOX_VIEW = "MESSAGES_INBOX_VIEW";
    public final static String ACTION_MESSAGES_SENT_VIEW = "MESSAGES_SENT_VIEW";
    public final static String ACTION_MESSAGES_ARCHIVE_VIEW = "MESSAGES_ARCHIVE_VIEW";
    public final static String ACTION_CONFERENCES_VIEW = "CONFERENCES_VIEW";
    public final static String ACTION_ABOUT_VIEW = "ABOUT_VIEW";
    public final static String ACTION_JANRAIN_AUTHS_VIEW = "JANRAIN_AUTHS_VIEW";
    public final static String ACTION_SYNC_HISTORY_VIEW = "SYNC_HISTORY_VIEW";
    public final static String ACTION_EVENT_TRACKS_VIEW = "EVENT_TRACKS_VIEW";
    public final static String ACTION_MY_CONFERENCE_VIEW = "MY_CONFERENCE_VIEW";
    public final static String ACTION_CONFERENCE_MORE_VIEW = "CONFERENCE_MORE_VIEW";

    /**
     * Prefix of the per-conference preferences file name; getSettings appends the conference id,
     * so conference 42 uses the file "ACTIONS_42".
     */
    public final static String BASE_PREFS_NAME = "ACTIONS_";

    /**
     * Returns the fully qualified class name of the fragment that renders the given action type.
     * The type must be non-null, because each branch calls type.equals and a null type throws
     * NullPointerException on the first comparison. Types without a branch, including non-fragment
     * ones like QR_SCANNER_VIEW or LOGOUT, resolve to TestFragment.
     */
    public static String getClassName(String type) {
        String name;

        if (type.equals(ACTION_USERS_VIEW)) {
            name = AttendeeListFragment.class.getName();
        } else if (type.equals(ACTION_EXHIBITOR_LEADS_VIEW)) {
            name = LeadListFragment.class.getName();
        } else if (type.equals(ACTION_MY_CONTACTS_VIEW)) {
            name = MyContactListFragment.class.getName();
        } else if (type.equals(ACTION_DISCOVER_USERS_VIEW)) {
            name = DiscoverUserListFragment.class.getName();
        } else if (type.equals(ACTION_EXHIBITORS_VIEW)) {
            name = ExhibitorGridFragment.class.getName();
        } else if (type.equals(ACTION_MY_EXHIBITORS_VIEW)) {
            name = MyExhibitorGridFragment.class.getName();
        } else if (type.equals(ACTION_SPONSORS_VIEW)) {
            name = SponsorGridFragment.class.getName();
        } else if (type.equals(ACTION_MY_SPONSORS_VIEW)) {
            name = MySponsorGridFragment.class.getName();
        } else if (type.equals(ACTION_DISCOVER_SPONSORS_VIEW)) {
            name = DiscoverSponsorGridFragment.class.getName();
        } else if (type.equals(ACTION_DISCOVER_EXHIBITORS_VIEW)) {
            name = DiscoverExhibitorGridFragment.class.getName();
        } else if (type.equals(ACTION_EVENTS_VIEW)) {
            name = SessionListFragment.class.getName();
        } else if (type.equals(ACTION_SCHEDULE_VIEW)) {
            name = MyScheduleListFragment.class.getName();
        } else if (type.equals(ACTION_MEETINGS_VIEW)) {
            name = MeetingListFragment.class.getName();
        } else if (type.equals(ACTION_DISCOVER_EVENTS_VIEW)) {
            name = DiscoverEventListFragment.class.getName();
        } else if (type.equals(ACTION_MESSAGES_VIEW)) {
            // MESSAGES_VIEW and MESSAGES_INBOX_VIEW are two codes for the same screen; both open
            // the inbox list.
            name = InboxMessageListFragment.class.getName();
        } else if (type.equals(ACTION_MESSAGES_INBOX_VIEW)) {
            name = InboxMessageListFragment.class.getName();
        } else if (type.equals(ACTION_MESSAGES_SENT_VIEW)) {
            name = SentMessageListFragment.class.getName();
        } else if (type.equals(ACTION_MESSAGES_ARCHIVE_VIEW)) {
            name = ArchiveMessageListFragment.class.getName();
        } else if (type.equals(ACTION_MAPS_VIEW)) {
            name = MapListFragment.class.getName();
        } else if (type.equals(ACTION_MY_EVENTS_VIEW)) {
            name = MyEventListFragment.class.getName();
        } else if (type.equals(ACTION_SPEAKERS_VIEW)) {
            name = SpeakerListFragment.class.getName();
        } else if (type.equals(ACTION_HELP_VIEW)) {
            name = HelpFragment.class.getName();
        } else if (type.equals(ACTION_CONFERENCE_VIEW)) {
            // CONFERENCE_VIEW opens the home section fragment, which lives in the ui_sections
            // package rather than beside the other fragments.
            name = HomeSectionFragment.class.getName();
        } else if (type.equals(ACTION_LEADERBOARD_VIEW)) {
            name = LeaderboardListFragment.class.getName();
        } else if (type.equals(ACTION_ACCOUNT_SETTINGS)) {
            name = SettingsFragment.class.getName();
        } else if (type.equals(ACTION_MY_QR_CODE_VIEW)) {
            name = MyQRCodeFragment.class.getName();
        } else if (type.equals(ACTION_PAGE_VIEW)) {
            name = PageFragment.class.getName();
        } else if (type.equals(ACTION_LINK_VIEW)) {
            name = LinkFragment.class.getName();
        } else if (type.equals(ACTION_NEWS_VIEW)) {
            name = FeedEntryListFragment.class.getName();
        } else if (type.equals(ACTION_POSTERS_VIEW)) {
            name = PosterListFragment.class.getName();
        } else if (type.equals(ACTION_MY_POSTERS_VIEW)) {
            name = MyPosterListFragment.class.getName();
        } else if (type.equals(ACTION_DISCOVER_POSTERS_VIEW)) {
            name = DiscoverPosterListFragment.class.getName();
        } else if (type.equals(ACTION_MY_NOTES_VIEW)) {
            name = NoteListFragment.class.getName();
        } else if (type.equals(ACTION_EVENT_TRACKS_VIEW)) {
            name = TrackListFragment.class.getName();
        } else if (type.equals(ACTION_CONFERENCE_MORE_VIEW)) {
            name = ConferenceMoreViewFragment.class.getName();
        } else if (type.equals(ACTION_POST_STATUSES_VIEW)) {
            name = PostStatusListFragment.class.getName();
        } else if (type.equals(ACTION_POST_TOPICS_VIEW)) {
            name = PostTopicListFragment.class.getName();
        } else if (type.equals(ACTION_POST_NOTES_VIEW)) {
            name = PostNoteListFragment.class.getName();
        } else if (type.equals(ACTION_MY_CONFERENCE_VIEW)) {
            name = MyConferenceViewFragment.class.getName();
        }
        else {
            // Fallback for every unmatched code, so callers always receive a loadable class name
            // and never null.
            name = TestFragment.class.getName();
        }
        return name;
    }

    /**
     * Replaces the stored set of disabled action entries for one conference. Each entry is stored
     * as a boolean false under the key type + "_" + name; for example, type "PAGE_VIEW" with name
     * "About" gives the key "PAGE_VIEW_About". An empty list leaves the file empty, and a null
     * list throws when the loop starts.
     */
    public static void setDisabledTypes(Context context, long conferenceId, List<ActionTypeDisabledDTO> actionTypeDisabledDTOList) {
        SharedPreferences settings = getSettings(context, conferenceId);
        SharedPreferences.Editor editor = settings.edit();
        // Wiping the file first means entries missing from the new list are dropped, so an action
        // the server no longer reports as disabled stops being stored. SharedPreferences applies
        // clear before the puts of the same edit, whatever order they were called in.
        editor.clear();
        for (ActionTypeDisabledDTO actionTypeDisabledDTO : actionTypeDisabledDTOList) {
            editor.putBoolean(actionTypeDisabledDTO.type + "_" + actionTypeDisabledDTO.name, false);
        }
        // commit writes to disk synchronously before returning. Its boolean success result is not
        // checked here.
        editor.commit();
    }

    /**
     * Opens the private preferences file for one conference. The same id always yields the same
     * file, which is how this method sees what setDisabledTypes stored.
     */
    public static SharedPreferences getSettings(Context context, long conferenceId) {
        String prefsName = BASE_PREFS_NAME + conferenceId;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Picks a bundled drawable for the action type and starts from ic_page_view as the default. A
     * few types share a drawable: POST_TOPICS_VIEW uses the post-statuses icon and SPONSORS_VIEW
     * uses the exhibitors icon. Discover, poster, news and other unlisted types keep the default.
     */
    public static int getIconResId(String type) {
        int resId = R.drawable.ic_page_view;

        if (type.equals(ACTION_CONFERENCE_VIEW)) {
            resId = R.drawable.ic_conference_view;
        } else if (type.equals(ACTION_PAGE_VIEW)) {
            // default
        } else if (type.equals(ACTION_SCHEDULE_VIEW)) {
            resId = R.drawable.ic_schedule_view;
        } else if (type.equals(ACTION_EVENTS_VIEW)) {
            resId = R.drawable.ic_events_view;
        } else if (type.equals(ACTION_POST_STATUSES_VIEW)) {
            resId = R.drawable.ic_post_statuses_view;
        } else if (type.equals(ACTION_POST_TOPICS_VIEW)) {
            resId = R.drawable.ic_post_statuses_view;
        } else if (type.equals(ACTION_MAPS_VIEW)) {
            resId = R.drawable.ic_maps_view;
        } else if (type.equals(ACTION_SPEAKERS_VIEW)) {
            resId = R.drawable.ic_speakers_view;
        } else if (type.equals(ACTION_USERS_VIEW)) {
            resId = R.drawable.ic_users_view;
        } else if (type.equals(ACTION_MESSAGES_VIEW) || type.equals(ACTION_MESSAGES_INBOX_VIEW)) {
            resId = R.drawable.ic_messages_view;
        } else if (type.equals(ACTION_MY_NOTES_VIEW)) {
            resId = R.drawable.ic_my_notes_view;
        } else if (type.equals(ACTION_LINK_VIEW)) {
            resId = R.drawable.ic_link_view;
        } else if (type.equals(ACTION_ACCOUNT_SETTINGS)) {
            resId = R.drawable.ic_account_settings;
        } else if (type.equals(ACTION_HELP_VIEW)) {
            resId = R.drawable.ic_help_view;
        } else if (type.equals(ACTION_EXHIBITORS_VIEW)) {
            resId = R.drawable.ic_exhibitors_view;
        } else if (type.equals(ACTION_SPONSORS_VIEW)) {
            resId = R.drawable.ic_exhibitors_view;
        } else if (type.equals(ACTION_QR_SCANNER_VIEW)) {
            resId = R.drawable.ic_qr_scanner_view;
        } else if (type.equals(ACTION_MY_QR_CODE_VIEW)) {
            resId = R.drawable.ic_my_qr_code_view;
        } else if (type.equals(ACTION_MY_CONFERENCE_VIEW)) {
            resId = R.drawable.ic_conference_my;
        }

        return resId;
    }

    /**
     * Returns an icon ligature name for the action type, with "web" as the default. This list
     * covers more types than getIconResId, including CONFERENCE_MORE_VIEW, LOGOUT, NEWS_VIEW and
     * the discover views. Sponsors also get their own ligature here instead of sharing the
     * exhibitors icon.
     */
    public static String getIconLigature(String type) {
        String ligature = "web";

        if (type.equals(ACTION_CONFERENCE_VIEW)) {
            ligature = "home";
        } else if (type.equals(ACTION_PAGE_VIEW)) {
            // default
        } else if (type.equals(ACTION_SCHEDULE_VIEW)) {
            ligature = "event_available";
        } else if (type.equals(ACTION_EVENTS_VIEW)) {
            ligature = "event_note";
        } else if (type.equals(ACTION_POST_STATUSES_VIEW)) {
            ligature = "message";
        } else if (type.equals(ACTION_POST_TOPICS_VIEW)) {
            ligature = "message";
        } else if (type.equals(ACTION_MAPS_VIEW)) {
            ligature = "map";
        } else if (type.equals(ACTION_SPEAKERS_VIEW)) {
            ligature = "mic";
        } else if (type.equals(ACTION_USERS_VIEW)) {
            ligature = "people";
        } else if (type.equals(ACTION_MESSAGES_VIEW) || type.equals(ACTION_MESSAGES_INBOX_VIEW)) {
            ligature = "mail";
        } else if (type.equals(ACTION_MY_NOTES_VIEW)) {
            ligature = "note_add";
        } else if (type.equals(ACTION_LINK_VIEW)) {
            ligature = "link";
        } else if (type.equals(ACTION_ACCOUNT_SETTINGS)) {
            ligature = "settings";
        } else if (type.equals(ACTION_HELP_VIEW)) {
            ligature = "help";
        } else if (type.equals(ACTION_EXHIBITORS_VIEW)) {
            ligature = "business";
        } else if (type.equals(ACTION_SPONSORS_VIEW)) {
            ligature = "local_activity";
        } else if (type.equals(ACTION_QR_SCANNER_VIEW)) {
            ligature = "camera_alt";
        } else if (type.equals(ACTION_MY_QR_CODE_VIEW)) {
            ligature = "border_clear";
        } else if (type.equals(ACTION_MY_CONFERENCE_VIEW)) {
            ligature = "account_circle";
        } else if (type.equals(ACTION_CONFERENCE_MORE_VIEW)) {
            ligature = "menu";
        } else if (type.equals(ACTION_LOGOUT)) {
            ligature = "power_settings_new";
        } else if (type.equals(ACTION_NEWS_VIEW)) {
            // NEWS_VIEW shares the "link" ligature with LINK_VIEW.
            ligature = "link";
        } else if (type.equals(ACTION_DISCOVER_USERS_VIEW) ||
                type.equals(ACTION_DISCOVER_EVENTS_VIEW) ||
                type.equals(ACTION_DISCOVER_POSTERS_VIEW) ||
                type.equals(ACTION_DISCOVER_EXHIBITORS_VIEW)) {
            // Four discover types share the "explore" ligature. DISCOVER_SPONSORS_VIEW is not in
            // this group, so it receives the "web" default.
            ligature = "explore";
        }

        return ligature;
    }

    /**
     * Returns the icon-font character for the action type, or null when ActionTypeIdMapping has no
     * id for the type after aliasing, so callers must handle a null result. The type must be
     * non-null, because the first comparison calls type.equals.
     */
    public static String getIconString(String type) {
        // Logout and discover views reuse the icons of other action types.
        if (type.equals("LOGOUT")) {
            // The literal "LOGOUT" equals ACTION_LOGOUT, so a logout entry is looked up as
            // PAGE_VIEW and gets the page icon. The reassignment happens before the discover
            // checks below, but PAGE_VIEW matches none of them, so the two steps do not interfere.
            type = "PAGE_VIEW";
        }

        // Only the users, events and exhibitors discover views are redirected to their base type.
        // DISCOVER_POSTERS_VIEW and DISCOVER_SPONSORS_VIEW are looked up under their own codes and
        // produce a glyph only if the mapping has ids for them.
        if (type.equals(ACTION_DISCOVER_USERS_VIEW)) {
            type = "USERS_VIEW";
        } else if (type.equals(ACTION_DISCOVER_EVENTS_VIEW)) {
            type = "EVENTS_VIEW";
        } else if (type.equals(ACTION_DISCOVER_EXHIBITORS_VIEW)) {
            type = "EXHIBITORS_VIEW";
        }

        // A null id means the (possibly aliased) type has no glyph; that case is handled by the
        // return below the if.
        Integer iconId = ActionTypeIdMapping.ACTION_TYPE_IDS.get(type);
        if (iconId != null) {
          // Builds a numeric HTML character reference from the mapped id and decodes it, so the
          // result is the single glyph at that code point in the icon font. For example, an id of
          // 59648 gives "&#59648;", which decodes to the character U+E900.
          return Html.fromHtml("&#" + iconId + ";").toString();
        }

        // Reached for any type the id mapping lacks. Unlike the other lookups in this class, this
        // method returns no default.
        return null;
    }

    /**
     * Tells callers whether the action type opens a fragment. Only QR_SCANNER_VIEW,
     * CONFERENCES_VIEW and LOGOUT return false, and they match in any letter case, so "logout"
     * also returns false. Every other type returns true, including types getClassName does not
     * know, which then open TestFragment. A null type throws NullPointerException.
     */
    public static boolean isFragment(String actionType) {
        if (actionType.equalsIgnoreCase(ACTION_QR_SCANNER_VIEW) || actionType.equalsIgnoreCase(ACTION_CONFERENCES_VIEW)
                ||actionType.equalsIgnoreCase(ACTION_LOGOUT)) {
            return false;
        }
        return true;
    }
}
