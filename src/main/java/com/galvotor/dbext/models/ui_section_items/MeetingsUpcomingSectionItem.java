/*
 * Lists upcoming events as rows inside a list section. Each row is bound through EventDataBinder
 * and opens its meeting when tapped. getFragmentClass reports the class name of
 * MeetingUpcomingListFragment.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.MeetingUpcomingListFragment;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingsUpcomingSectionItem extends BaseListSectionItem {

    private List<Event> events;

    public MeetingsUpcomingSectionItem(UiSection section, List<Event> events) {
        super(section);
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meetings_upcoming;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The activity is resolved once, so all the row listeners share it.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<View>();
        EventDataBinder binder = new EventDataBinder(context);

        for (Event event : events) {
            // Rows are inflated without being attached to contentView; the caller adds them from
            // the returned list.
            View eventListItemView = inflater.inflate(R.layout.section_list_item_event, contentView, false);
            binder.bindListItem(eventListItemView, context, event);
            eventListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is read from the tag_event tag of the row's expander child rather
                    // than from the loop variable, so the row layout must contain an expander view
                    // that carries this tag when the row is clicked.
                    Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);
                    activity.getRouter().showMeeting(event.getId());
                }
            });
            views.add(eventListItemView);
        }

        return views;
    }

    @Override
    public String getFragmentClass() {
        return MeetingUpcomingListFragment.class.getName();
    }
}
