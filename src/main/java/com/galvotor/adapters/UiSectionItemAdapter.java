/*
 * Feeds a RecyclerView from a list of UiSectionItem objects, each of which names its own view
 * type. UiSectionItem's static factory creates a view holder from that type, and each item then
 * binds itself into its holder.
 */
package com.galvotor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.List;

public class UiSectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UiSectionItem> mItems;

    public UiSectionItemAdapter(List<UiSectionItem> items) {
        mItems = items;
    }

    public List<UiSectionItem> getItems() {
        return mItems;
    }

    public void setItems(List<UiSectionItem> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewTypeId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type id returned by getItemViewType must be one that this static factory can
        // build a holder for.
        return UiSectionItem.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UiSectionItem item = mItems.get(position);

        item.onBindViewHolder(viewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing until items are set.
        return mItems == null ? 0 : mItems.size();
    }
}
