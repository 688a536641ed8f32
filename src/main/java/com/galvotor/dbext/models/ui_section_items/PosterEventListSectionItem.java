/*
 * Builds one row per event of a poster, each opening that event's screen when tapped, and names
 * the fragment and arguments for the full list of that poster's events. The poster id is copied
 * from the section at construction and is the only argument passed on. Rows are inflated detached
 * and returned for the caller to attach.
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
import com.galvotor.dbext.models.ui_sections.PosterEventListSection;
import com.galvotor.fragments.PosterEventListFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterEventListSectionItem extends BaseListSectionItem {
    private long posterId;
    private List<Event> events;

    public PosterEventListSectionItem(PosterEventListSection section, List<Event> events) {
        super(section);
        // Read once here; getFragmentArgs uses this copy rather than the section.
        posterId = section.getPosterId();
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_poster_event_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resolved once per build and captured by every row's listener; the cast throws if the
        // activity is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> listItemViews = new ArrayList<>();

        // One binder is reused for every row.
        EventDataBinder binder = new EventDataBinder(context);
        for (Event event : events) {
            View eventListItemView = inflater.inflate(R.layout.section_list_item_event,
                    contentView, false);
            binder.bindListItem(eventListItemView, context, event);
            eventListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event comes from the tag on the row's expander child, not the loop
                    // variable; if that tag is absent, event is null and getId throws.
                    Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);
                    activity.getRouter().showEvent(event.getId());
                }
            });
            listItemViews.add(eventListItemView);
        }
        return listItemViews;
    }

    @Override
    public String getFragmentClass() {
        // The fully qualified class name, not an instance, is returned.
        return PosterEventListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        // The poster id is the only argument, keyed by EVENT_POSTER_ID_PARAM.
        args.putLong(EventOptions.EVENT_POSTER_ID_PARAM, posterId);
        return args;
    }
}
