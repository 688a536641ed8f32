/*
 * Lists the child events of one parent event as a section. buildListItems inflates one row per
 * event, fills it through EventDataBinder and asks the activity's router to show that event on
 * tap; the inherited footer opens ChildEventListFragment with the parent event id as its argument.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.ChildEventListFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildEventListSectionItem extends BaseListSectionItem {
    /**
     * Only used to build the footer fragment's arguments.
     */
    private long parentEventId;
    private List<Event> events;

    public ChildEventListSectionItem(UiSection uiSection, long parentEventId, List<Event> events) {
        super(uiSection);
        this.parentEventId = parentEventId;
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_child_event_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<>();
        // One binder instance is reused for every row of this bind.
        EventDataBinder eventDataBinder = new EventDataBinder(context);

        for (Event event : events) {
            // Inflated with attachToRoot false so the rows are returned and the base class adds
            // them with dividers.
            View itemView = inflater.inflate(R.layout.section_list_item_event, contentView, false);
            eventDataBinder.bindListItem(itemView, context, event);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is read from the tag R.id.tag_event on the row's expander view
                    // rather than captured from the loop.
                    View expanderView = v.findViewById(R.id.expander);
                    Event event = (Event) expanderView.getTag(R.id.tag_event);
                    activity.getRouter().showEvent(event.getId());
                }
            });
            views.add(itemView);
        }

        return views;
    }

    @Override
    public String getFragmentClass() {
        // Since no action type is overridden, the footer click uses this class and opens
        // ZFragmentActivity with it.
        return ChildEventListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle bundle = new Bundle();
        bundle.putLong(EventOptions.EVENT_PARENT_ID_PARAM, parentEventId);
        return bundle;
    }
}
