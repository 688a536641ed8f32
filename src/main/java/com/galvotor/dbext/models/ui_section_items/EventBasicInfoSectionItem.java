/*
 * Binds one event's summary into a holder shaped by EventDataBinder and leaves the filling of its
 * fields to that binder.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.util.UIUtils;

public class EventBasicInfoSectionItem extends UiSectionItem {
  private Event event;

  public EventBasicInfoSectionItem(Event event) {
    this.event = event;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_event_basic_info;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    // The cast requires the adapter to create an EventDataBinder.ViewHolder for this item's view
    // type. A fresh binder is built on each bind from the holder's host activity.
    EventDataBinder.ViewHolder holder = (EventDataBinder.ViewHolder) viewHolder;
    Context context = holder.listItemView.getContext();
    EventDataBinder binder = new EventDataBinder((BaseActivity) UIUtils.getActivity(context));
    binder.bindListItem(holder, event, false);
  }
}
