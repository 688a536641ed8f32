/*
 * Builds one row per schedule event, and on tap sends each row to either the meeting screen or the
 * event screen depending on the event's meeting flag. Rows are inflated detached, bound through
 * one shared EventDataBinder and returned for the caller to attach. The activity used for routing
 * is resolved once per build and shared by every row's listener.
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
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListSectionItem extends BaseListSectionItem {
    private List<Event> events;

    public ScheduleListSectionItem(UiSection section, List<Event> events) {
        super(section);
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_schedule_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast throws if the activity found from the context is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> listItemViews = new ArrayList<>();

        EventDataBinder binder = new EventDataBinder(context);
        for (Event event : events) {
            // Passing false for attachToRoot gives layout params from contentView without adding
            // the row.
            View eventListItemView = inflater.inflate(R.layout.section_list_item_event,
                    contentView, false);
            binder.bindListItem(eventListItemView, context, event);
            eventListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event comes from the tag on the row's expander child; if that tag is
                    // absent, event is null and the next line throws.
                    Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);
                    // Only a flag of exactly 1 opens the meeting screen; 0, 2 or any other value
                    // opens the event screen, e.g. a flag of 2 routes to showEvent.
                    if (event.getIsMeeting() != 1) {
                        activity.getRouter().showEvent(event.getId());
                    } else {
                        activity.getRouter().showMeeting(event.getId());
                    }
                }
            });
            listItemViews.add(eventListItemView);
        }
        return listItemViews;
    }

    @Override
    public String getActionType() {
        return "SCHEDULE_VIEW";
    }
}
