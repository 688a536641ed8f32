/*
 * Shows one event's basic details by reusing EventDataBinder and its ViewHolder, so the list must
 * create an EventDataBinder.ViewHolder for this view type id. A new binder is built on each bind
 * from the activity behind the list item's context.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.db.models.Event;
import com.galvotor.util.UIUtils;

public class MeetingBasicInfoSectionItem extends UiSectionItem {

    private Event event;

    public MeetingBasicInfoSectionItem(Event event) {
        this.event = event;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meeting_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        EventDataBinder.ViewHolder holder = (EventDataBinder.ViewHolder) viewHolder;

        Context context = holder.listItemView.getContext();
        EventDataBinder binder = new EventDataBinder((BaseActivity) UIUtils.getActivity(context));
        binder.bindListItem(holder, event, false);
    }

}
