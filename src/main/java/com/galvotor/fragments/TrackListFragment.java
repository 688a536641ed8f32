/*
 * Shows the conference's tracks as a list read through a CursorLoader from the content provider's
 * "tracks" table. The loader queries whatever URI buildUri returns, and that URI is recorded with
 * setPrevUri before loading. Tapping a row asks the router to show the events for that row's id.
 * Search is the only menu item, and the list has no section headers and no refresh.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.adapters.TrackListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Track;
import com.galvotor.options.Options;
import com.galvotor.options.TrackOptions;

public class TrackListFragment extends BaseListFragment {
    private static final String TAG = "TrackListFragment";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Without this the fragment gets no options-menu callbacks, so the search item set up
        // below would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The id is the row id the adapter reports for the tapped item, passed on unchanged to the
        // router.
        getRouter().showTrackEvents(id);
    }

    @Override
    public void setupAdapter() {
        // The adapter starts with a null cursor and flags 0, so the list is empty until a cursor
        // is supplied.
        setAdapter(new TrackListAdapter(getActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        return ConferenceProvider.tableUri("tracks");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri = buildUri();

        // Stores the string form of the exact URI this load uses.
        setPrevUri(uri.toString());

        // There is no selection, argument or sort order, so any filtering or ordering has to be
        // carried by the URI itself.
        return new CursorLoader(getActivity(), uri, Track.PROJECTION, null, null, null);
    }

    @Override
    public Options initOptions() {
        return new TrackOptions(getConfig());
    }

    public String getScreenName() {
        return "/event/tracks";
    }

    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }
}
