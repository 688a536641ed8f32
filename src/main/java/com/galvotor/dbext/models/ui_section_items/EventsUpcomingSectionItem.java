/*
 * Lists upcoming events as rows in a section, one row per event in list order, and each row opens
 * its event on tap. The rows are filled by EventDataBinder, and the section reports a constant
 * action type.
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

public class EventsUpcomingSectionItem extends BaseListSectionItem {
  private List<Event> events;

  public EventsUpcomingSectionItem(UiSection section, List<Event> events) {
    super(section);

    this.events = events;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_events_upcoming;
  }

  @Override
  public List<View> buildListItems(LinearLayout contentView) {
    Context context = contentView.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    // The activity is resolved once and captured by every row's listener, so the context must
    // belong to a BaseActivity.
    final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
    List<View> views = new ArrayList<>();
    EventDataBinder binder = new EventDataBinder(context);

    for (Event event : events) {
      // The row is inflated without being attached, so it takes contentView's layout params and is
      // only returned in the list.
      View eventListItemView = inflater.inflate(R.layout.section_list_item_event, contentView, false);
      binder.bindListItem(eventListItemView, context, event);

      eventListItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // This local shadows the loop variable. The event is read back from the tag on the row's
          // expander view, so binding must have stored an Event under tag_event there.
          Event event = (Event) view.findViewById(R.id.expander).getTag(R.id.tag_event);
          activity.getRouter().showEvent(event.getId());
        }
      });

      views.add(eventListItemView);
    }

    return views;
  }

  @Override
  public String getActionType() {
    // The same constant action type is returned on every call.
    return "EVENTS_VIEW";
  }
}
