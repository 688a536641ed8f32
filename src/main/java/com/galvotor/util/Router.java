/*
 * Builds the Intents that open each screen of the app and starts them. Most screens are one
 * generic fragment host: getIntent puts a fragment class name, an argument Bundle and a title into
 * an Intent for ZFragmentActivity. Each showX method passes the result of the matching getXIntent
 * to startActivity, which launches from whichever host the constructor set. The getters return
 * null when a required id is missing, and startActivity ignores null, so those calls do nothing.
 * handleInternalUri turns app URLs into the same detail screens, and showItem does the same for an
 * id and type pair.
 */
package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.LoginActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Note;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.User;
import com.galvotor.fragments.ActionListFragment;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.FeedEntryFragment;
import com.galvotor.fragments.HtmlFragment;
import com.galvotor.fragments.InboxMessageListFragment;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.fragments.MeetingListFragment;
import com.galvotor.fragments.MustacheFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.MyQRCodeFragment;
import com.galvotor.fragments.NoteCreateFragment;
import com.galvotor.fragments.NoteEditFragment;
import com.galvotor.fragments.PostCommentFormFragment;
import com.galvotor.fragments.PostFragment;
import com.galvotor.fragments.PostNoteFormFragment;
import com.galvotor.fragments.PostStatusFormFragment;
import com.galvotor.fragments.PostTopicFormFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.fragments.SettingsFragment;
import com.galvotor.fragments.ui_sections.EventSectionFragment;
import com.galvotor.fragments.ui_sections.ExhibitorSectionFragment;
import com.galvotor.fragments.ui_sections.LeadSectionFragment;
import com.galvotor.fragments.ui_sections.MeetingSectionFragment;
import com.galvotor.fragments.ui_sections.PosterSectionFragment;
import com.galvotor.fragments.ui_sections.UserSectionFragment;
import com.galvotor.options.ActionOptions;
import com.galvotor.options.EventOptions;

public class Router {

    private static final String TAG = Router.class.getSimpleName();
    /**
     * Which host field is set depends on the constructor used. startActivity and getIntentContext
     * both check them in the same order: activity, then fragment, then plain context.
     */
    private Fragment mFragment;
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Supplies the title strings through t and the conference, user and exhibitor ids that decide
     * several routes below.
     */
    private Config mConfig;

    /**
     * Builds its own Config from the context. Because only mContext is set, startActivity launches
     * with FLAG_ACTIVITY_NEW_TASK.
     */
    public Router(Context context) {
        mContext = context;
        mConfig = new Config(mContext);
    }

    /**
     * The activity is both the launching host and the context, and its existing Config is reused
     * rather than rebuilt.
     */
    public Router(BaseActivity activity) {
        mActivity = activity;
        mContext = mActivity;
        mConfig = mActivity.getConfig();
    }

    /**
     * This constructor leaves mContext null, so getIntentContext falls back to the fragment's
     * activity.
     */
    public Router(Fragment fragment, Config config) {
        mFragment = fragment;
        mConfig = config;
    }

    /**
     * A null intent is skipped without error. This is what turns a null id passed to any showX
     * method into a no-op.
     */
    public void startActivity(Intent intent) {
        if (intent != null) {
            if (mActivity != null) {
                mActivity.startActivity(intent);
            } else if (mFragment != null) {
                mFragment.startActivity(intent);
            } else if (mContext != null) {
                // starting from a plain context requires a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * With the fragment constructor this returns Fragment.getActivity(), which is null while the
     * fragment is not attached. Intents built at that time have no package context.
     */
    public Context getIntentContext() {
        Context ctx;
        if (mActivity != null) {
            ctx = mActivity;
        } else if (mFragment != null) {
            ctx = mFragment.getActivity();
        } else {
            ctx = mContext;
        }
        return ctx;
    }

    // login screen ===============================================================================
    public void showLogin() {
        Intent intent = new Intent(getIntentContext(), LoginActivity.class);
        startActivity(intent);
    }

    // user ========================================================================================
    public void showUser(Long userId) {
        startActivity(getUserIntent(userId));
    }

    /**
     * The user, lead, event, poster, exhibitor and meeting section screens all read their record
     * id under the same "z_id" key.
     */
    public Intent getUserIntent(Long userId) {
        Intent intent = null;
        if (userId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", userId);
            intent = getIntent(UserSectionFragment.class.getName(), args, R.string.user_one);
        }
        return intent;
    }

    public void showLead(Long userId) {
        startActivity(getLeadIntent(userId));
    }

    /**
     * Same argument as getUserIntent but opens the lead section screen. showItem picks this one
     * when an exhibitor id is configured.
     */
    public Intent getLeadIntent(Long userId) {
        Intent intent = null;
        if (userId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", userId);
            intent = getIntent(LeadSectionFragment.class.getName(), args, R.string.lead_one);
        }

        return intent;
    }

    // mustache ====================================================================================
    public void showMustacheFragment(String title, String json, String template) {
        startActivity(getMustacheFragmentIntent(title, json, template));
    }

    /**
     * Unlike most getters, the title is passed in as text rather than looked up from a string
     * resource. The json and template travel as plain strings.
     */
    public Intent getMustacheFragmentIntent(String title, String json, String template) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("template", template);
        return getIntent(MustacheFragment.class.getName(), args, title);
    }

    public void showFeedEntry(Long feedEntryId, Bundle args) {
        startActivity(getFeedEntryIntent(feedEntryId, args));
    }

    /**
     * The caller's Bundle becomes the fragment arguments unchanged, and the title is read from its
     * "feed_entry_title" entry. feedEntryId itself is only checked, not added to the Bundle.
     */
    public Intent getFeedEntryIntent(Long feedEntryId, Bundle args) {
        Intent intent = null;
        if (feedEntryId != null) {
            intent = getIntent(FeedEntryFragment.class.getName(), args, args.getString("feed_entry_title"));
        }
        return intent;
    }

    // events ======================================================================================
    public void showTrackEvents(long trackId) {
        startActivity(getTrackEventsIntent(trackId));
    }

    /**
     * The primitive trackId cannot be null, so this always returns an Intent.
     */
    public Intent getTrackEventsIntent(long trackId) {
        Bundle args = new Bundle();
        args.putLong(EventOptions.EVENT_TRACK_ID_PARAM, trackId);
        return getIntent(SessionListFragment.class.getName(), args, R.string.event_other);
    }

    public void showEvent(Long eventId) {
        startActivity(getEventIntent(eventId));
    }

    public Intent getEventIntent(Long eventId) {
        Intent intent = null;
        if (eventId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", eventId);
            intent = getIntent(EventSectionFragment.class.getName(), args, R.string.event_one);
        }
        return intent;
    }

    // poster ======================================================================================
    public void showPoster(Long posterId) {
        startActivity(getPosterIntent(posterId));
    }

    public Intent getPosterIntent(Long posterId) {
        Intent intent = null;
        if (posterId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", posterId);
            intent = getIntent(PosterSectionFragment.class.getName(), args, R.string.poster_one);

        }
        return intent;
    }

    public void showExhibitor(Long exhibitorId, int sponsor) {
        startActivity(getExhibitorIntent(exhibitorId, sponsor));
    }

    /**
     * Only sponsor == 1 picks the sponsor title. Any other value, for example 0, gives the
     * exhibitor title.
     */
    public Intent getExhibitorIntent(Long exhibitorId, int sponsor) {
        Intent intent = null;
        if (exhibitorId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", exhibitorId);

            int titleResId = sponsor == 1 ? R.string.sponsor_one : R.string.exhibitor_one;
            intent = getIntent(ExhibitorSectionFragment.class.getName(), args, titleResId);
        }
        return intent;
    }

    public void showMeeting(Long meetingId) {
        startActivity(getMeetingIntent(meetingId));
    }

    public Intent getMeetingIntent(Long meetingId) {
        Intent intent = null;
        if (meetingId != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", meetingId);
            intent = getIntent(MeetingSectionFragment.class.getName(), args, R.string.meeting_one);
        }
        return intent;
    }

    public void showMap(Long mapId) {
        startActivity(getMapIntent(mapId));
    }

    /**
     * The map is its own activity, not a ZFragmentActivity fragment, so the id goes straight into
     * the extras under "MAP_ID".
     */
    public Intent getMapIntent(Long mapId) {
        Intent intent = null;
        if (mapId != null) {
            intent = new Intent(getIntentContext(), MapActivity.class);
            intent.putExtra("MAP_ID", mapId);
        }
        return intent;
    }

    public void showMapFeature(Long mapId, Long featureId) {
        startActivity(getMapFeatureIntent(mapId, featureId));
    }

    /**
     * Reuses getMapIntent so the result carries both "MAP_ID" and "FEATURE_ID". Returns null if
     * either id is null.
     */
    public Intent getMapFeatureIntent(Long mapId, Long featureId) {
        Intent intent = null;
        if (mapId != null && featureId != null) {
            intent = getMapIntent(mapId);
            intent.putExtra("FEATURE_ID", featureId);
        }

        return intent;
    }

    /**
     * Looks for an existing note on the same subject (aboutId and aboutTypeId). If one with a
     * non-zero id exists it is edited instead, so this flow does not create a second note for that
     * subject.
     */
    public void showNoteCreator(Long aboutId, int aboutTypeId, String aboutName) {
        Note note = Note.findByAboutIdAndAboutTypeId(mConfig, aboutId, aboutTypeId);
        if (note != null && note.getId() != 0) {
            // The subject fields come from the stored note, not from the arguments.
            showNoteEditor(note.getId(), note.getAboutId(), note.getAboutTypeId(), note.getAboutName());
        } else {
            startActivity(getNoteCreatorIntent(aboutId, aboutTypeId, aboutName));
        }
    }

    /**
     * The title joins the translated create-action text with " - " and the subject name. For
     * aboutName "Booth 12" it ends in " - Booth 12".
     */
    public Intent getNoteCreatorIntent(Long aboutId, int aboutTypeId, String aboutName) {
        Intent intent = null;
        if (aboutId != null) {
            Bundle args = new Bundle();
            args.putLong("about_id", aboutId);
            args.putInt("about_type_id", aboutTypeId);
            args.putString("about_name", aboutName);

            intent = getIntent(NoteCreateFragment.class.getName(), args, mConfig.t(R.string.actions_note_create) + " - " + aboutName);
        }
        return intent;
    }

    public void showNoteEditor(Long noteId, long aboutId, int aboutTypeId, String aboutName) {
        startActivity(getNoteEditorIntent(noteId, aboutId, aboutTypeId, aboutName));
    }

    /**
     * The note's own id is stored under "id". The subject is stored under the same keys the
     * creator uses.
     */
    public Intent getNoteEditorIntent(Long noteId, long aboutId, int aboutTypeId, String aboutName) {
        Intent intent = null;
        if (noteId != null) {
            Bundle args = new Bundle();
            args.putLong("id", noteId);
            args.putLong("about_id", aboutId);
            args.putInt("about_type_id", aboutTypeId);
            args.putString("about_name", aboutName);

            intent = getIntent(NoteEditFragment.class.getName(), args, mConfig.t(R.string.actions_note_update) + " - " + aboutName);
        }
        return intent;
    }

    public void showHome() {
        startActivity(getHomeIntent());
    }

    /**
     * The sidenav HomeActivity is used only when a conference is loaded, it enables the mobile
     * sidenav and no exhibitor id is set. Every other case, including no conference, gets
     * TabbedActivity.
     */
    public Intent getHomeIntent() {
        Conference conference = mConfig.getConference();
        boolean showSidenav = conference != null && conference.mobileSidenav() && mConfig.getExhibitorId() == null;
        Intent intent;
        if (showSidenav) {
            intent = new Intent(getIntentContext(), HomeActivity.class);
        } else {
            intent = new Intent(getIntentContext(), TabbedActivity.class);
        }
        return intent;
    }

    public void showSettings() {
        startActivity(getSettingsIntent());
    }

    public Intent getSettingsIntent() {
        return getIntent(SettingsFragment.class.getName(), R.string.settings);
    }

    public void showMyQrCode() {
        startActivity(getMyQrCodeIntent(mConfig.t("qr_code.my", R.string.qr_code_my)));
    }

    public void showMyQrCode(String title) {
        startActivity(getMyQrCodeIntent(title));
    }

    /**
     * Built directly instead of through getIntent, so the Intent has no "fragment_args" extra and
     * MyQRCodeFragment gets no arguments Bundle.
     */
    public Intent getMyQrCodeIntent(String title) {
        Intent intent;
        intent = new Intent(getIntentContext(), ZFragmentActivity.class);
        intent.putExtra("fragment_class", MyQRCodeFragment.class.getName());
        intent.putExtra("title", title);
        return intent;
    }

    public void showInbox() {
        startActivity(getInboxIntent());
    }

    public Intent getInboxIntent() {
        return getIntent(InboxMessageListFragment.class.getName(), R.string.message_inbox);
    }

    public void showMyContacts() {
        startActivity(getMyContactsIntent());
    }

    public Intent getMyContactsIntent() {
        return getIntent(MyContactListFragment.class.getName(), R.string.contact_my);
    }

    public void showMeetings() {
        startActivity(getMeetingsIntent());
    }

    public Intent getMeetingsIntent() {
        return getIntent(MeetingListFragment.class.getName(), R.string.meeting_other);
    }

    public void showAttendees() {
        startActivity(getAttendeesIntent());
    }

    public Intent getAttendeesIntent() {
        return getIntent(AttendeeListFragment.class.getName(), R.string.user_other);
    }

    /**
     * Unlike showLink, this always opens the link screen and does not try handleInternalUri first.
     */
    public Intent getLinkIntent(String linkUrl, String title) {
        Bundle args = new Bundle();
        args.putString("link_url", linkUrl);
        return getIntent(LinkFragment.class.getName(), args, title);
    }

    public Intent getHtmlIntent(String title, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        return getIntent(HtmlFragment.class.getName(), args, title);
    }

    public void showPost(Long postId, String postType, boolean focusOnCommentForm) {
        startActivity(getPostIntent(postId, postType, focusOnCommentForm));
    }

    /**
     * Needs both an id and a non-empty type. "topic" and "note" get their own titles, and any
     * other type gets the generic post title. For a "note" post, HIDE_COMMENT_FORM is set to true.
     * FOCUS_ON_COMMENT_FORM is written for every type. For example, (5, "note", true) gives
     * post_id 5, focus true and hide true.
     */
    public Intent getPostIntent(Long postId, String postType, boolean focusOnCommentForm) {
        Intent intent = null;
        if (postId != null && !TextUtils.isEmpty(postType)) {
            Bundle args = new Bundle();
            args.putLong("post_id", postId);
            args.putBoolean("FOCUS_ON_COMMENT_FORM", focusOnCommentForm);
            int resId;
            if (postType.equals("topic")) {
                resId = R.string.post_topic_one;
            } else if (postType.equals("note")) {
                resId = R.string.post_note_one;
                args.putBoolean("HIDE_COMMENT_FORM", true);
            } else {
                resId = R.string.post_one;
            }
            intent = getIntent(PostFragment.class.getName(), args, resId);
        }
        return intent;
    }

    public void showPostEditor(long postId, String postType) {
        startActivity(getPostEditorIntent(postId, postType));
    }

    public void showPostCreator(String postType, Bundle args) {
        startActivity(getPostCreatorIntent(postType, args));
    }

    /**
     * postType must be non-null because equals is called on it. "status" and "note" pick their
     * forms, and any other value falls back to the topic form. The caller's args pass through as
     * the fragment arguments.
     */
    public Intent getPostCreatorIntent(String postType, Bundle args) {
        return postType.equals("status") ?
                getIntent(PostStatusFormFragment.class.getName(), args, R.string.resources_post_status_form_creator_title) :
                (postType.equals("note") ?
                        getIntent(PostNoteFormFragment.class.getName(), args, R.string.resources_post_note_form_creator_title) :
                        getIntent(PostTopicFormFragment.class.getName(), args, R.string.resources_post_topic_form_creator_title));
    }

    /**
     * Any unmatched type falls back to the status form here, while getPostCreatorIntent falls back
     * to the topic form. Only the editor has a comment form.
     */
    public Intent getPostEditorIntent(long postId, String postType) {
        Bundle args = new Bundle();
        args.putLong("post_id", postId);
        return postType.equals("comment") ?
                getIntent(PostCommentFormFragment.class.getName(), args, R.string.resources_post_comment_form_editor_title) :
                (postType.equals("topic") ?
                        getIntent(PostTopicFormFragment.class.getName(), args, R.string.resources_post_topic_form_editor_title) :
                        (postType.equals("note") ?
                                getIntent(PostNoteFormFragment.class.getName(), args, R.string.resources_post_note_form_editor_title) :
                                getIntent(PostStatusFormFragment.class.getName(), args, R.string.resources_post_status_form_editor_title)));
    }

    public void showActions(long targetId, int targetTypeId) {
        startActivity(getActionsIntent(targetId, targetTypeId));
    }

    /**
     * Lists actions from the configured exhibitor when there is one. Otherwise it lists actions
     * from the current user, with the matching type id.
     */
    public void showMyActions() {
        Bundle args = new Bundle();
        Long exhibitorId = mConfig.getExhibitorId();
        if (exhibitorId != null) {
            args.putLong(ActionOptions.ACTION_FROM_ID_PARAM, exhibitorId);
            args.putInt(ActionOptions.ACTION_FROM_TYPE_ID_PARAM, DbConstants.TYPE_EXHIBITOR);
        } else {
            args.putLong(ActionOptions.ACTION_FROM_ID_PARAM, mConfig.getUserId());
            args.putInt(ActionOptions.ACTION_FROM_TYPE_ID_PARAM, DbConstants.TYPE_USER);
        }
        showActions(args);
    }

    /**
     * Whatever filter the Bundle holds, the title is always the pending-actions text.
     */
    public void showActions(Bundle bundle) {
        startActivity(getActionsIntent(mConfig.t(R.string.resources_action_pending_actions), bundle));
    }

    /**
     * Filters by the target of the actions, where showMyActions filters by their origin. Both
     * reach ActionListFragment through the same builder.
     */
    public Intent getActionsIntent(long targetId, int targetTypeId) {
        Bundle args = new Bundle();
        args.putLong(ActionOptions.ACTION_TARGET_ID_PARAM, targetId);
        args.putInt(ActionOptions.ACTION_TARGET_TYPE_ID_PARAM, targetTypeId);
        return getActionsIntent(mConfig.t(R.string.resources_action_pending_actions), args);
    }

    public Intent getActionsIntent(String title, Bundle args) {
        return getIntent(ActionListFragment.class.getName(), args, title);
    }

    /**
     * Screens that take no arguments get a null "fragment_args" extra.
     */
    public Intent getIntent(String className, int translationResId) {
        return getIntent(className, null, translationResId);
    }

    public Intent getIntent(String className, Bundle args, int translationResId) {
        return getIntent(className,  args, mConfig.t(translationResId));
    }

    /**
     * Every fragment screen here except the QR code screen is built by this method.
     * ZFragmentActivity receives the class name, the arguments and the title under the keys
     * "fragment_class", "fragment_args" and "title".
     */
    public Intent getIntent(String className, Bundle args, String title) {
        Intent intent = new Intent(getIntentContext(), ZFragmentActivity.class);
        intent.putExtra("fragment_class", className);
        intent.putExtra("fragment_args", args);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Returns false only for a type id not listed, so callers can tell whether a screen was
     * opened. Since zId is a primitive, every listed type does start an activity.
     */
    public boolean showItem(long zId, int zTypeId) {
        boolean showItem = true;
        switch (zTypeId) {
            case DbConstants.TYPE_USER:
                // When acting as an exhibitor, a user is opened as a lead rather than as a user
                // profile.
                if (mConfig.getExhibitorId() != null) {
                    showLead(zId);
                } else {
                    showUser(zId);
                }
                break;
            case DbConstants.TYPE_EXHIBITOR:
                // Always passes sponsor 1, so exhibitors reached this way get the sponsor title
                // whatever the stored record says.
                showExhibitor(zId, 1);
                break;
            case DbConstants.TYPE_EVENT:
                // negative ids are meetings
                if (zId < 0) {
                    showMeeting(zId);
                } else {
                    showEvent(zId);
                }
                break;
            case DbConstants.TYPE_MEETING:
                showMeeting(zId);
                break;
            case DbConstants.TYPE_POSTER:
                showPoster(zId);
                break;
            default:
                showItem = false;
                break;
        }
        return showItem;
    }

    public void showQrScanner(String label) {
        // The scanner opens only if CameraUtils reports a camera. Otherwise a short toast is shown
        // and nothing starts.
        if (CameraUtils.isCameraAvailable(getIntentContext())) {
            Intent intent = new Intent(getIntentContext(), ScannerActivity.class);
            intent.putExtra("title", label);
            startActivity(intent);
        } else {
            Toast.makeText(getIntentContext(), "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }

    public void showConferences() {
        Intent intent = new Intent(getIntentContext(), ConferenceListActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing ConferenceListActivity
        // in the task instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The URL opens in the link screen only if handleInternalUri did not handle it.
     */
    public void showLink(String title, String url) {
        if (!handleInternalUri(url)) {
            Bundle args = new Bundle();
            args.putString("link_url", url);
            startActivity(getIntent(LinkFragment.class.getName(), args, title));
        }
    }

    /**
     * Unlike getPostIntent, no type is needed: the title is always the generic post title and no
     * focus or hide flags are set.
     */
    public Intent getStatusPostIntent(Long postId) {
        Intent intent = null;
        if (postId != null) {
            Bundle args = new Bundle();
            args.putLong("post_id", postId);
            intent = getIntent(PostFragment.class.getName(), args, R.string.post_one);
        }
        return intent;
    }

    public boolean handleInternalUri(String uriStr) {
        boolean handled = false;
        Uri uri = Uri.parse(uriStr);
        // getPath can return null for some URIs, and the empty string keeps the startsWith checks
        // from failing.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/user/member")) {
            Long userId = Long.parseLong(uri.getLastPathSegment());
            User user = User.findById(mConfig, userId);
            if (user != null) {
                showUser(userId);
            }
            handled = true;
        } else if (path.startsWith("/exhibitor/member")) {
            Long exhibitorId = Long.parseLong(uri.getLastPathSegment());
            Exhibitor exhibitor = Exhibitor.findById(mConfig, exhibitorId);
            if (exhibitor != null) {
                showExhibitor(exhibitorId, exhibitor.getSponsor());
            }
            handled = true;
        } else if (path.startsWith("/event/member")) {
            Long eventId = Long.parseLong(uri.getLastPathSegment());
            Event event = Event.findById(mConfig, eventId);
            if (event != null) {
                showEvent(eventId);
            }
            handled = true;
        } else if (path.startsWith("/poster/member")) {
            Long posterId = Long.parseLong(uri.getLastPathSegment());
            Poster poster = Poster.findById(mConfig, posterId);
            if (poster != null) {
                showPoster(posterId);
            }
            handled = true;
        } else if (uriStr.contains("localhost") && uri.getQuery() != null && uri.getQuery().contains("map_id") && uri.getQuery().contains("feature_id")) {
            // Long.parseLong throws NumberFormatException for a missing or non-numeric parameter.
            // That lands in the catch and leaves handled false.
            try {
                Long mapId = Long.parseLong(uri.getQueryParameter("map_id"));
                Long featureId = Long.parseLong(uri.getQueryParameter("feature_id"));
                // A zero map or feature id is not treated as a link, so the URL falls through to
                // the link screen.
                if (mapId != null && mapId != 0L && featureId != null && featureId != 0L) {
                    showMapFeature(mapId, featureId);
                    handled = true;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return handled;
    }
}
