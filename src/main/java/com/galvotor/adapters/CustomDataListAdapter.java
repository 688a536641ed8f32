/*
 * Each row is inflated from the layout as a bare TextView. The holder keeps that view, and it is
 * filled with the string at that position.
 */
package com.galvotor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;

import java.util.ArrayList;

/**
 * Shows each string as one text row, using the same row layout as the custom data list section.
 */
public class CustomDataListAdapter extends RecyclerView.Adapter<CustomDataListAdapter.ViewHolder> {
    private static final String TAG = "CustomDataListAdapter";

    /**
     * The list is kept as passed, so changes to it show up only after the caller notifies the
     * adapter.
     */
    private ArrayList<String> mItems;

    public CustomDataListAdapter(ArrayList<String> items) {
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the row layout's root view to be a TextView.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_list_item_custom_data, parent, false);

        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The holder's text field is the row view itself, not a child of it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
