/*
 * Fills an event or meeting list row from an Event model or from a database cursor row. It sets
 * the title (with meeting state for meetings), the date range in the conference time zone, the
 * location (as a link when a map id is set), and the track name and colour strip. It also sets the
 * icon, speakers, the action expander, and the collateral and mine/sync indicators. The
 * constructor reads Config once and caches its flags; config changes made later are not seen by an
 * existing binder. Two parallel paths exist: the RecyclerView ViewHolder path, which can add a row
 * click listener, and the EventListItemViewHolder path, which never does. Both paths store the
 * Event on the expander under R.id.tag_event. The cursor overloads read that tag back to reuse the
 * Event object, and click listeners read it to open the right screen.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.EventUiActionListDialogFragment;
import com.galvotor.fragments.MeetingUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.Router;
import com.galvotor.util.UIUtils;
import com.galvotor.viewholders.EventListItemViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EventDataBinder extends ItemDataBinder {
    private static final String TAG = "EventDataBinder";

    /**
     * When true, both shouldHide checks return true and the expander is always hidden.
     */
    private boolean mAnonymousUser;
    /**
     * Conference time zone id, used for the date range text and the cached date format.
     */
    private String mTimezone;
    /**
     * True only when a speaker type is configured; otherwise speakers are never shown.
     */
    private boolean mShowSpeakers;
    /**
     * The value "Anyone" (any case) keeps every speaker record; any other value keeps only records
     * tagged [[type]].
     */
    private String mSpeakerType;
    private boolean mShowTrackNames;
    private boolean mHideEventActions;
    private boolean mHideMeetingActions;
    /**
     * Medium date format without years; its zone is set to the conference zone in the constructor.
     */
    private DateFormat mMediumDateFormat;
    /**
     * Icon font applied to the speakers icon so the glyph from Action.getIconString renders.
     */
    private Typeface font;

    private Config config;

    public EventDataBinder(Context context) {
        this(context, true);
    }

    public EventDataBinder(Context context, boolean showTrackNames) {
        // Hands the superclass a default event logo drawable before any config is read.
        super(context, R.drawable.default_event_logo);
        config = new Config(context);

        mAnonymousUser = config.isAnonymousUser();
        mTimezone = config.getConference().getTimezone();
        mSpeakerType = config.getConference().getSessionListSpeakerType();
        mShowSpeakers = !TextUtils.isEmpty(mSpeakerType);
        mShowTrackNames = showTrackNames;
        // mAnonymousUser must already be set here, because both shouldHide checks read it.
        mHideEventActions = shouldHideEventActions(config);
        mHideMeetingActions = shouldHideMeetingActions(config);
        mMediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        // TimeZone.getTimeZone falls back to GMT for an unrecognised id rather than failing.
        mMediumDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezone));

        font = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font_v4.otf" );
    }

    /* Helper Methods */

    public final boolean shouldHideEventActions(Config config) {
        // && binds tighter than ||. Actions are hidden for anonymous users, or when none of the
        // four event action types is enabled. Example: only CHECK_IN enabled gives false, so the
        // expander can show.
        return mAnonymousUser ||
                !config.isActionTypeEnabled("EVENT_ADD_TO_SCHEDULE") &&
                !config.isActionTypeEnabled("EVENT_REMOVE_FROM_SCHEDULE") &&
                !config.isActionTypeEnabled("CHECK_IN") &&
                !config.isActionTypeEnabled("event_NOTE_CREATE");
    }

    public final boolean shouldHideMeetingActions(Config config) {
        // Same rule for meetings over the three meeting action types; any one enabled keeps the
        // actions.
        return mAnonymousUser ||
                !config.isActionTypeEnabled("MEETING_ACCEPT") &&
                !config.isActionTypeEnabled("MEETING_DECLINE") &&
                !config.isActionTypeEnabled("meeting_NOTE_CREATE");
    }

    /**
     * Records are split on "<->". With type "Anyone", each record is cut before its first "[":
     * "Ann[[Speaker]]<->Bo[[Host]]" gives [Ann, Bo]. With type "Speaker" only tagged records are
     * kept, with the tag removed, giving [Ann]. Names are not trimmed.
     */
    public static List<String> extractSpeakerNames(String speakerNamesStr, String speakerType) {
        List<String> speakerNames;

        try {
            String[] speakerRecords = speakerNamesStr.split("<->");
            speakerNames = new ArrayList<>();

            if(speakerType.equalsIgnoreCase("Anyone")) {
                for(String record : speakerRecords) {
                    speakerNames.add(record.substring(0, record.indexOf("[")));
                }
            } else {
                for(String record : speakerRecords) {
                    if(record.contains("[[" + speakerType + "]]")) {
                        String name = record.replace("[[" + speakerType + "]]", "");
                        speakerNames.add(name);
                    }
                }
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);
            // A null input or an "Anyone" record with no "[" (indexOf returns -1, so substring
            // throws) discards any partial list. The empty result makes callers hide the speaker
            // layout.
            speakerNames = new ArrayList<>();
        }

        return speakerNames;
    }

    /* DataBinder Implementation Methods */

    //Bind using ViewHolder
    public void bindListItem(EventDataBinder.ViewHolder viewHolder,  Cursor cursor) {
        // Reuses the Event left on the expander tag by the previous bind and overwrites it from
        // the current cursor row. A new Event is allocated only on the first bind of this holder.
        Event event = (Event) viewHolder.expander.getTag(R.id.tag_event);

        if(event == null) {
            event = new Event();
        }

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);
        event.initFromRowSet(rs);

        // The cursor path always installs the row click listener.
        bindListItem(viewHolder, event, true);
    }

    public void bindListItem(EventDataBinder.ViewHolder viewHolder, Event event, boolean setupListeners) {
        // A local copy lets a cancelled meeting hide actions for this row only, without changing
        // the cached flag.
        boolean hideMeetingActions = mHideMeetingActions;
        View view = viewHolder.listItemView;

        // The tag is stored first so later binds and click listeners on this row read the current
        // Event.
        viewHolder.expander.setTag(R.id.tag_event, event);

        // Only getIsMeeting() == 1 means a meeting; any other value is shown as a plain event.
        if (event.getIsMeeting() != 1) {
            viewHolder.title.setText(event.getTitle());
        } else {
            if (!TextUtils.isEmpty(event.getMeetingState()) && event.getMeetingState().equals("cancelled")) {
                hideMeetingActions = true;
            }
            String displayTitle;
            String meetingState = event.getMeetingState();
            // An organizer sees the meeting state, and anyone else sees their own attendee state.
            // Example: title "Sync" with attendee state "declined" becomes "Sync (" + capitalized
            // "declined" + ")".
            if (event.getAttendeeState().equals("organizer")) {
                displayTitle = meetingState;
            } else {
                displayTitle = event.getAttendeeState();
            }

            viewHolder.title.setText(event.getTitle() + " (" + StringUtils.capitalize(displayTitle) + ")");
        }

        //Date/Time
        viewHolder.time.setText(DateUtils.formatDateRangeLocalized(event.getStart(), event.getFinish(), mTimezone, mMediumDateFormat));

        //Location
        if (TextUtils.isEmpty(event.getLocation())) {
            viewHolder.location.setVisibility(View.GONE);
        } else {
            viewHolder.location.setVisibility(View.VISIBLE);

            // A non-zero map id turns the location into an HTML link built by locationLinkHtml.
            // LinkMovementMethod is what makes that link respond to taps.
            if (event.getMapId() != 0) {
                Spanned locationText = Html.fromHtml(locationLinkHtml(event.getMapId(), event.getLocationId(), event.getLocation()));
                viewHolder.location.setText(locationText);
                viewHolder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                viewHolder.location.setText(event.getLocation());
            }
        }

        //Track
        if (!mShowTrackNames) {
            viewHolder.track.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(event.getTrack())) {
            viewHolder.track.setVisibility(View.GONE);
        } else {
            viewHolder.track.setVisibility(View.VISIBLE);
            viewHolder.track.setText(event.getTrack());
        }

        String trackName = event.getTrack();
        String trackColor = event.getTrackColor();
        // The colour strip needs both a track name and a colour. Color.parseColor accepts forms
        // such as "#RRGGBB" and throws IllegalArgumentException on an unparseable string.
        if (TextUtils.isEmpty(trackName) || TextUtils.isEmpty(trackColor)) {
            viewHolder.trackColor.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(trackColor)) {
                viewHolder.trackColor.setVisibility(View.VISIBLE);
                viewHolder.trackColor.setBackgroundColor(Color.parseColor(trackColor));
            }
        }

        //Logo
        String logoUrl = event.getIconUri();
        bindIcon(logoUrl, viewHolder.logo);


        //Speakers
        //The speaker views are optional and may be absent from the layout

        if (viewHolder.speakersLayout != null) {
            if (mShowSpeakers && !TextUtils.isEmpty(event.getSpeakerNames())) {
                List<String> speakerNames = extractSpeakerNames(event.getSpeakerNames(), mSpeakerType);

                if (speakerNames.isEmpty()) {
                    viewHolder.speakersLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.speakersLayout.setVisibility(View.VISIBLE);
                    // Names are joined with <br /> and rendered through Html.fromHtml, so each
                    // name sits on its own line. Any markup inside a name is interpreted as HTML.
                    String speakerNamesHtml = StringUtils.join(speakerNames, "<br />");
                    viewHolder.speakers.setText(Html.fromHtml(speakerNamesHtml));
                    viewHolder.speakersIcon.setTypeface(font);
                    viewHolder.speakersIcon.setText(Action.getIconString("SPEAKERS_VIEW"));
                }
            } else {
                viewHolder.speakersLayout.setVisibility(View.GONE);
            }
        }

        // Event/Meeting Actions
        if (mAnonymousUser) {
            viewHolder.expander.setVisibility(View.GONE);
        } else if (event.getIsMeeting() != 1) {
            if (mHideEventActions) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setVisibility(View.VISIBLE);
                // A new listener replaces any previous one on each bind. showActions receives the
                // clicked expander, which carries this row's Event tag.
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiActionListDialogFragment.showActions(v, EventUiActionListDialogFragment.class.getName());
                    }
                });
            }
        } else {

            if (hideMeetingActions) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setVisibility(View.VISIBLE);
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiActionListDialogFragment.showActions(v, MeetingUiActionListDialogFragment.class.getName());
                    }
                });
            }
        }

        //Collateral Indicator
        if (event.hasCollateral()) {
            viewHolder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collateralIndicator.setVisibility(View.GONE);
        }

        //Mine Indicator
        String pendingActions = event.getPendingActions();
        // -1 is a sentinel meaning no indicator is shown.
        int mineIndicatorRes = -1;

        if (TextUtils.isEmpty(pendingActions)) {
            // With nothing pending, the mine indicator marks the user's own events and meetings
            // they have confirmed; && binds tighter than ||.
            if (event.isMyEvent() || event.getIsMeeting() == 1 && event.getAttendeeState().equals("confirmed")) {
                mineIndicatorRes = R.drawable.mine_indicator;
            }
        } else {
            // Any "1" character in the pending string selects the sync indicator, and anything
            // else selects the error one. Example: "1,2" gives sync and "2" gives error; "10" also
            // counts as sync.
            if (pendingActions.contains(String.valueOf(1))) {
                mineIndicatorRes = R.drawable.sync_indicator;
            } else {
                mineIndicatorRes = R.drawable.sync_error_indicator_8;
            }
        }

        if (mineIndicatorRes != -1) {
            viewHolder.mineIndicator.setImageResource(mineIndicatorRes);
            viewHolder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mineIndicator.setVisibility(View.GONE);
        }

        // The event is read from the tag at click time rather than captured, so the listener stays
        // correct after the holder is rebound to another event.
        if(setupListeners) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the row is hosted in a BaseActivity, since the cast and getRouter
                    // depend on it.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    Router router = activity.getRouter();
                    // v is the row view itself; its expander child holds the Event stored during
                    // bind.
                    View expander = v.findViewById(R.id.expander);
                    Event attachedEvent = (Event) expander.getTag(R.id.tag_event);

                    if (attachedEvent.getIsMeeting() != 1) {
                        router.showEvent(attachedEvent.getId());
                    } else {
                        router.showMeeting(attachedEvent.getId());
                    }
                }
            });
        }
    }

    //Bind using Event
    public void bindListItem(View view, Context context, Event event) {
        // Applies the same steps as the ViewHolder overload to the holder obtained for this row
        // view, but never installs a row click listener.
        EventListItemViewHolder viewHolder = EventListItemViewHolder.getInstance(view);
        // A local copy for the same reason as in the ViewHolder overload: a cancelled meeting
        // hides actions only for this row.
        boolean hideMeetingActions = mHideMeetingActions;

        viewHolder.expander.setTag(R.id.tag_event, event);

        if (event.getIsMeeting() != 1) {
            viewHolder.title.setText(event.getTitle());
        } else {
            // A cancelled meeting hides its actions even when meeting actions are otherwise
            // enabled.
            if (!TextUtils.isEmpty(event.getMeetingState()) && event.getMeetingState().equals("cancelled")) {
                hideMeetingActions = true;
            }
            String displayTitle;
            String meetingState = event.getMeetingState();
            if (event.getAttendeeState().equals("organizer")) {
                displayTitle = meetingState;
            } else {
                displayTitle = event.getAttendeeState();
            }

            viewHolder.title.setText(event.getTitle() + " (" + StringUtils.capitalize(displayTitle) + ")");
        }

        //Date/Time
        viewHolder.time.setText(DateUtils.formatDateRangeLocalized(event.getStart(), event.getFinish(), mTimezone, mMediumDateFormat));

        //Location
        if (TextUtils.isEmpty(event.getLocation())) {
            viewHolder.location.setVisibility(View.GONE);
        } else {
            viewHolder.location.setVisibility(View.VISIBLE);

            // A non-zero map id turns the location into a tappable HTML link, as in the ViewHolder
            // path.
            if (event.getMapId() != 0) {
                Spanned locationText = Html.fromHtml(locationLinkHtml(event.getMapId(), event.getLocationId(), event.getLocation()));
                viewHolder.location.setText(locationText);
                viewHolder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                viewHolder.location.setText(event.getLocation());
            }
        }

        //Track
        if (!mShowTrackNames) {
            viewHolder.track.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(event.getTrack())) {
            viewHolder.track.setVisibility(View.GONE);
        } else {
            viewHolder.track.setVisibility(View.VISIBLE);
            viewHolder.track.setText(event.getTrack());
        }

        String trackName = event.getTrack();
        String trackColor = event.getTrackColor();
        // The colour strip is shown only when both the track name and the track colour are set.
        if (TextUtils.isEmpty(trackName) || TextUtils.isEmpty(trackColor)) {
            viewHolder.trackColor.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(trackColor)) {
                viewHolder.trackColor.setVisibility(View.VISIBLE);
                viewHolder.trackColor.setBackgroundColor(Color.parseColor(trackColor));
            }
        }

        //Logo
        String logoUrl = event.getIconUri();
        bindIcon(logoUrl, viewHolder.logo);


        //Speakers
        if (viewHolder.speakersLayout != null) {
            if (mShowSpeakers && !TextUtils.isEmpty(event.getSpeakerNames())) {
                List<String> speakerNames = extractSpeakerNames(event.getSpeakerNames(), mSpeakerType);

                if (speakerNames.isEmpty()) {
                    viewHolder.speakersLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.speakersLayout.setVisibility(View.VISIBLE);
                    String speakerNamesHtml = StringUtils.join(speakerNames, "<br />");
                    viewHolder.speakers.setText(Html.fromHtml(speakerNamesHtml));
                    viewHolder.speakersIcon.setTypeface(font);
                    viewHolder.speakersIcon.setText(Action.getIconString("SPEAKERS_VIEW"));
                }
            } else {
                viewHolder.speakersLayout.setVisibility(View.GONE);
            }
        }

        // Event/Meeting Actions
        if (mAnonymousUser) {
            viewHolder.expander.setVisibility(View.GONE);
        } else if (event.getIsMeeting() != 1) {
            if (mHideEventActions) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setVisibility(View.VISIBLE);
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiActionListDialogFragment.showActions(v, EventUiActionListDialogFragment.class.getName());
                    }
                });
            }
        } else {

            if (hideMeetingActions) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setVisibility(View.VISIBLE);
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiActionListDialogFragment.showActions(v, MeetingUiActionListDialogFragment.class.getName());
                    }
                });
            }
        }

        //Collateral Indicator
        if (event.hasCollateral()) {
            viewHolder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collateralIndicator.setVisibility(View.GONE);
        }

        //Mine Indicator
        String pendingActions = event.getPendingActions();
        int mineIndicatorRes = -1;

        // Same indicator rule as the ViewHolder path: with nothing pending, own events and
        // confirmed meetings get the mine indicator.
        if (TextUtils.isEmpty(pendingActions)) {
            if (event.isMyEvent() || event.getIsMeeting() == 1 && event.getAttendeeState().equals("confirmed")) {
                mineIndicatorRes = R.drawable.mine_indicator;
            }
        } else {
            if (pendingActions.contains(String.valueOf(1))) {
                mineIndicatorRes = R.drawable.sync_indicator;
            } else {
                mineIndicatorRes = R.drawable.sync_error_indicator_8;
            }
        }

        if (mineIndicatorRes != -1) {
            viewHolder.mineIndicator.setImageResource(mineIndicatorRes);
            viewHolder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mineIndicator.setVisibility(View.GONE);
        }
    }

    //Bind using Cursor
    @Override
    public void bindListItem(View view, Context context, Cursor cursor) {
        EventListItemViewHolder viewHolder = EventListItemViewHolder.getInstance(view);
        // Reads back the Event left by the last bind of this row view so it can be refilled from
        // the cursor row.
        Event event = (Event) viewHolder.expander.getTag(R.id.tag_event);

        if(event == null) {
            event = new Event();
        }

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);
        event.initFromRowSet(rs);

        // Delegates to the View and Event overload, so the cursor path for plain views gets no row
        // click listener either.
        bindListItem(view, context, event);
    }

    /**
     * RecyclerView holder whose annotated fields ButterKnife fills in the constructor. The three
     * speaker fields are nullable because those views are optional in the row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so bindListItem can attach the row click listener to the whole item.
         */
        public View listItemView;

        @BindView(R.id.event_logo)
        public ImageView logo;

        @BindView(R.id.event_title)
        public TextView title;

        @BindView(R.id.event_track_value)
        public TextView track;

        @BindView(R.id.event_track_color)
        public View trackColor;

        @BindView(R.id.event_time_value)
        public TextView time;

        @BindView(R.id.event_location_value)
        public TextView location;

        @Nullable
        @BindView(R.id.event_speakers_value)
        public TextView speakers;

        @Nullable
        @BindView(R.id.event_speakers_icon)
        public TextView speakersIcon;

        @Nullable
        @BindView(R.id.event_speakers_layout)
        public LinearLayout speakersLayout;

        @BindView(R.id.expander)
        public View expander;

        @BindView(R.id.collateral_indicator)
        public ImageView collateralIndicator;

        @BindView(R.id.mine_indicator)
        public ImageView mineIndicator;

        public ViewHolder(View listItemView) {
            super(listItemView);
            this.listItemView = listItemView;

            // Binding runs here, so every non-null field is ready before any bindListItem call
            // uses this holder.
            ButterKnife.bind(this, listItemView);
        }
    }
}
