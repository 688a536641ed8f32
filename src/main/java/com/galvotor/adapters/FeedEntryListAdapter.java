/*
 * The adapter inflates a feed entry row for each new view and lets one shared binder fill it from
 * the cursor's current row.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.FeedEntryDataBinder;

/**
 * Cursor list of news feed entries. Binding is left to FeedEntryDataBinder, which tags each row
 * with its entry.
 */
public class FeedEntryListAdapter extends CursorAdapter {
    private static final String TAG = "FeedEntryListAdapter";

    private FeedEntryDataBinder mBinder;

    public FeedEntryListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        // A single binder is created once and reused for every row.
        mBinder = new FeedEntryDataBinder();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated against its parent without being attached, because the list attaches
        // rows itself.
        return LayoutInflater.from(context).inflate(R.layout.list_item_feed_entry, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor is already moved to this row's position when bindView is called.
        mBinder.bindListItem(view, context, cursor);
    }
}
