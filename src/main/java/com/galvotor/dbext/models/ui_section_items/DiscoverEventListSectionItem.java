/*
 * Builds the cards of a horizontally scrolling event list for a discovery section. The constructor
 * sets up a year-less medium date format in the conference's time zone. buildListItems inflates
 * one card per event, fills in the icon glyph, logo, title, time range and track, and wires a tap
 * to open that event through the router. getActionType supplies the fixed action key for this
 * section.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.DateUtils;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DiscoverEventListSectionItem extends BaseHorizontalListSectionItem {
    private List<Event> events;
    /**
     * Created once per section item and reused for every card, so times show in the conference's
     * zone rather than the device's.
     */
    private DateFormat mMediumDateFormat;
    /**
     * Conference time-zone id, passed to the range formatter along with the date format.
     */
    private String mTimezone;

    public DiscoverEventListSectionItem(UiSection uiSection, List<Event> events) {
        super(uiSection);
        this.events = events;

        Config config = uiSection.getConfig();
        // Requires the section's config to carry a conference; the zone is fixed when the item is
        // constructed.
        mTimezone = config.getConference().getTimezone();
        mMediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        mMediumDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezone));
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<>();
        // The icon font is loaded from assets once per call to this method, not once per card.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font_v4.otf");
        // The loader is given the default event logo resource and is shared by all cards in this
        // build.
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_event_logo);

        for (final Event event : events) {
            View eventCard = inflater.inflate(R.layout.section_card_event, contentView, false);

            TextView sectionCardEventIcon = (TextView) eventCard.findViewById(R.id.section_card_event_icon);
            sectionCardEventIcon.setTypeface(font);
            // Every card shows the same section icon glyph, drawn with the icon font set just
            // above.
            sectionCardEventIcon.setText(getIcon());

            ImageView eventLogoIv = (ImageView) eventCard.findViewById(R.id.event_logo);
            iconLoader.load(event.getIconUri(), eventLogoIv);

            TextView titleTv = (TextView) eventCard.findViewById(R.id.event_title);
            titleTv.setText(event.getTitle());

            TextView timeTv = (TextView) eventCard.findViewById(R.id.event_time_value);
            // Start and finish are formatted together as one localized range in the conference
            // zone.
            timeTv.setText(DateUtils.formatDateRangeLocalized(event.getStart(), event.getFinish(), mTimezone, mMediumDateFormat));

            TextView trackTv = (TextView) eventCard.findViewById(R.id.event_track_value);
            // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
            // track label and leaves no blank line.
            if (TextUtils.isEmpty(event.getTrack())) {
                trackTv.setVisibility(View.GONE);
            } else {
                trackTv.setVisibility(View.VISIBLE);
                trackTv.setText(event.getTrack());
            }

            // Only the id is captured for the listener, so the tap opens the event by id.
            final long eventId = event.getId();
            eventCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    activity.getRouter().showEvent(eventId);
                }
            });

            views.add(eventCard);
        }

        return views;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_event_list;
    }

    @Override
    public String getActionType() {
        // Fixed action key for event lists; the exhibitor list returns its own key.
        return "DISCOVER_EVENTS_VIEW";
    }
}
