/*
 * Shows a list of Track objects in a spinner, drawing both the closed view and the drop-down from
 * one row layout. Each call inflates a new row with no parent, looks up the Track at that position
 * through ArrayAdapter, and lets a track binder fill the row.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.TrackDataBinder;
import com.galvotor.db.models.Track;

import java.util.List;

public class TrackSpinnerAdapter extends ArrayAdapter<Track> {
    private Context mContext;
    private List<Track> mTracks;
    private TrackDataBinder mBinder;

    public TrackSpinnerAdapter(BaseActivity context, int textViewResourceId,
            List<Track> objects) {
        super(context, textViewResourceId, objects);

        mContext = context;
        mTracks = objects;

        mBinder = new TrackDataBinder(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a row is inflated and bound again on every call.
        View row = LayoutInflater.from(mContext).inflate(R.layout.list_item_track1, null);

        bindTrack(position, row);

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View row;

        if (position == 0)
            row = layoutInflater.inflate(R.layout.list_item_track1, null);
        else
            row = layoutInflater.inflate(R.layout.list_item_track1, null);

        bindTrack(position, row);

        return row;
    }

    /**
     * Reads from the list passed to the constructor through ArrayAdapter.getItem, so position must
     * fall within that list.
     */
    public void bindTrack(int position, View row) {
        Track track = getItem(position);

        mBinder.bindTrack(row, track);
    }
}
