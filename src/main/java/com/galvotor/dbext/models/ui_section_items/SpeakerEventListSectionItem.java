/*
 * Builds one row per event of a speaker, each opening that event's screen when tapped, and names
 * the fragment and arguments for the speaker's full event list. The user id is passed to the
 * constructor directly rather than read from the section, and is the only argument handed on. Rows
 * are inflated detached, bound through one shared EventDataBinder and returned for the caller to
 * attach.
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
import com.galvotor.fragments.SpeakerEventListFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeakerEventListSectionItem extends BaseListSectionItem {
    private long userId;
    private List<Event> events;

    public SpeakerEventListSectionItem(UiSection section, long userId,
                                       List<Event> events) {
        super(section);
        // Taken from the caller, not the section, so it may differ from anything the section
        // holds.
        this.userId = userId;
        this.events = events;
    }

    @Override
    public int getViewTypeId() {
        // Uses the child event list view type id rather than an id of its own.
        return R.id.section_item_child_event_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resolved once per build and captured by every row's listener; the cast throws if the
        // activity is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> listItemViews = new ArrayList<>();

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
        return SpeakerEventListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        // The speaker's user id is the only argument, keyed by EVENT_SPEAKER_USER_ID_PARAM.
        args.putLong(EventOptions.EVENT_SPEAKER_USER_ID_PARAM, userId);
        return args;
    }
}
