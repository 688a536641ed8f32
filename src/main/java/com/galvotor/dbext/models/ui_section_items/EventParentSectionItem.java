/*
 * Shows the title of an event's parent event as a tappable row that opens that event through the
 * activity's router.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Event;
import com.galvotor.util.UIUtils;

public class EventParentSectionItem extends UiSectionItem {
  private Event event;

  public EventParentSectionItem(Event event) {
    this.event = event;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_event_parent;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    ViewHolder holder = (ViewHolder) viewHolder;
    holder.parentEventTitleView.setText(event.getTitle());

    // setOnClickListener replaces any listener from an earlier bind, so a reused holder always
    // opens the event currently bound to this item.
    holder.parentEventTitleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The activity is resolved from the clicked view when it is tapped, and it must be a
        // BaseActivity for the router call.
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
        activity.getRouter().showEvent(event.getId());
      }
    });
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.parent_event_title)
    TextView parentEventTitleView;

    public ViewHolder(View v) {
      super(v);

      // Fills parentEventTitleView from v straight away, so the field is set before any
      // onBindViewHolder call reads it.
      ButterKnife.bind(this, v);
    }
  }
}
