/*
 * Offers a spinner of tracks loaded from the content provider, headed by an "all tracks" entry,
 * and records the chosen track id into event options. The constructor first resolves the selected
 * id from saved state, or else from the options. It then starts a cursor loader on the tracks
 * table. On each load the list is rebuilt, the spinner is pointed at the row holding that id, and
 * the adapter is refilled. Selections update mTrackId, which save() copies into the options;
 * clear() instead writes -1 to the options.
 */
package com.galvotor.components;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.adapters.TrackSpinnerAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Track;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterByTrackComponent extends FilterComponent implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemSelectedListener {
    /**
     * Loader id within the parent fragment's LoaderManager.
     */
    private static final int TRACK_LOADER = 1;

    private static final String TRACK_ID = "track_id";

    private Spinner mTrackSpinner;
    private TrackSpinnerAdapter mTrackSpinnerAdapter;

    /**
     * This initial list is the one handed to the adapter; once resetTracks assigns a new list, the
     * field and the adapter hold different objects, which is why the load callbacks copy every
     * track into the adapter.
     */
    private List<Track> mTracks = new ArrayList<Track>();
    /**
     * -2 marks "not yet known" and is kept distinct from -1, the value clear() writes to the
     * options.
     */
    private long mTrackId = -2;

    public FilterByTrackComponent(FilterFragment parentFragment, View rootView, Bundle savedInstanceState) {
        super(parentFragment, rootView, savedInstanceState);

        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        inflater.inflate(R.layout.component_filter_by_track, parentLayout, true);

        mTrackSpinner = (Spinner) rootView.findViewById(R.id.track_spinner);
        mTrackSpinnerAdapter = new TrackSpinnerAdapter(getBaseActivity(), R.layout.list_item_track1, mTracks);
        mTrackSpinnerAdapter.setDropDownViewResource(R.layout.list_item_track1);
        mTrackSpinner.setAdapter(mTrackSpinnerAdapter);
        mTrackSpinner.setOnItemSelectedListener(this);
        // The adapter still holds the original empty list, so the spinner shows nothing until
        // onLoadFinished copies the tracks in.
        resetTracks();

        // initLoader reuses an existing loader with this id if the fragment already has one,
        // delivering its data again.
        getParentFragment().getLoaderManager().initLoader(TRACK_LOADER, null, this);
    }

    public void resetTracks() {
        mTracks = new ArrayList<Track>();
        mTracks.add(Track.getAllTracksItem(getConfig().t(R.string.track_all)));
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTrackId = savedInstanceState.getLong(TRACK_ID, -2);
        }

        if (mTrackId == -2) {
            // With nothing saved, the options' current track id is the starting selection.
            mTrackId =  getEventOptions().getTrackId();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putLong(TRACK_ID, mTrackId);
    }

    // Returns the list size when no track matches the selected id
    public int getTrackPosition() {
        int position;
        // Linear scan by id; for example, if ids 5 and 9 sit at positions 1 and 2 and mTrackId is
        // 9, the result is 2.
        for (position = 0; position < mTracks.size() && mTracks.get(position).getId() != mTrackId; position++) {
        }
        return position;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tracks"));
        // The order parameter takes the first entry of Track.SORT_OPTIONS.
        uri = UriUtils.appendParameter(uri, "order", Track.SORT_OPTIONS.get(0));
        return new CursorLoader(getBaseActivity(), uri, Track.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Rebuilding from the single "all" entry on every load keeps repeated deliveries from
        // duplicating tracks.
        resetTracks();
        List<Track> loadedTracks = Track.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
        mTracks.addAll(loadedTracks);

        // The position is computed against mTracks, whose order the adapter mirrors once the loop
        // below has run.
        mTrackSpinner.setSelection(getTrackPosition());
        mTrackSpinnerAdapter.clear();
        for (Track track : mTracks) {
            mTrackSpinnerAdapter.add(track);
        }
        mTrackSpinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // After a reset, only the "all tracks" entry remains and rows from the released cursor are
        // dropped.
        resetTracks();

        mTrackSpinnerAdapter.clear();
        for (Track track : mTracks) {
            mTrackSpinnerAdapter.add(track);
        }
        mTrackSpinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The id is read from the Track object itself rather than from the adapter's row id
        // argument.
        Track selectedTrack = (Track) adapterView.getItemAtPosition(position);
        mTrackId = selectedTrack.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public void save() {
        getEventOptions().setTrackId(mTrackId);
    }

    @Override
    public void clear() {
        // Only the options change; mTrackId and the spinner keep the current choice.
        getEventOptions().setTrackId(-1);
    }
}
