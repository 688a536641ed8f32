/*
 * Binds one exhibitor's summary into a holder shaped by ExhibitorDataBinder and leaves the filling
 * of its fields to that binder.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.util.UIUtils;

public class ExhibitorBasicInfoSectionItem extends UiSectionItem {
  private Exhibitor exhibitor;

  public ExhibitorBasicInfoSectionItem(Exhibitor exhibitor) {
    this.exhibitor = exhibitor;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_exhibitor_basic_info;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    // The cast requires the adapter to create an ExhibitorDataBinder.ListItemViewHolder for this
    // view type. A new binder is built from the host activity on each bind.
    ExhibitorDataBinder.ListItemViewHolder holder = (ExhibitorDataBinder.ListItemViewHolder) viewHolder;
    Context context = holder.listItemView.getContext();
    ExhibitorDataBinder binder = new ExhibitorDataBinder(UIUtils.getActivity(context));
    binder.bindListItem(holder, exhibitor);
  }
}
