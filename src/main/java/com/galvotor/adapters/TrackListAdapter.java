/*
 * Lists tracks from a cursor by inflating one fixed row layout and leaving all of its content to a
 * track binder that reads the current cursor row.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.TrackDataBinder;

public class TrackListAdapter extends CursorAdapter {
    private TrackDataBinder mBinder;

    public TrackListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        mBinder = new TrackDataBinder(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_track1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The binder reads straight from the cursor, which the CursorAdapter has already moved to
        // the row being bound.
        mBinder.bindListItem(view, context, cursor);
    }
}
