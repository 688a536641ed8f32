/*
 * Lists conferences from the content provider and lets the user pick one. setupLoaderArgs reads
 * the sort choice and search text from the host ConferenceListActivity, buildUri turns them into a
 * provider URI, and a CursorLoader fills ConferenceListAdapter. Sort or search changes go through
 * restartLoader, which hides the list while reloading; onLoadFinished shows it again. Selecting a
 * row stores its id as the current conference and returns to the root screen. The host must be
 * both a ConferenceListActivity and a BaseActivity, since both casts are made.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.adapters.ConferenceListAdapter;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Conference;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ConferenceListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "ConferenceListFragment";

    /**
     * Loader id returned by getLoaderId; a subclass can supply another by overriding that method.
     */
    private static final int CONFERENCE_LIST_LOADER = 1;
    public static final String SORT_OPTION_ID = "sort_option_id";

    /**
     * Maximum number of rows requested, sent as the limit parameter.
     */
    public static final int LIMIT = 1000;
    public static final String TERMS_PARAM = "terms";

    protected CursorAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader arguments are read from the host activity here, so the activity must already hold
        // its sort and search state.
        getLoaderManager().initLoader(getLoaderId(), setupLoaderArgs(), this);

        mAdapter = new ConferenceListAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);
    }

    public int getLoaderId() {
        return CONFERENCE_LIST_LOADER;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity itself.
        return getActivity().getApplicationContext();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row id is taken as the conference id and stored before goRoot is called.
        getConfig().setConferenceId(id);
        getBaseActivity().goRoot();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                buildUri(args), Conference.PROJECTION, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        CursorLoader cursorLoader = (CursorLoader)loader;
        // Points the loader at a URI built from the activity's current sort and search, so a later
        // reload of this same loader uses those values instead of the ones it started with.
        cursorLoader.setUri(buildUri(setupLoaderArgs()));

        setListShown(true);
    }

    public Uri buildUri(Bundle args) {

        Map<String, Object> params = new HashMap<String, Object>();

        // Provider filters: is_parent 0 and closed false, ordered by the chosen sort option and
        // capped at LIMIT rows.
        params.put("is_parent", 0);
        params.put("closed", false);
        // The sort option id from the arguments is looked up in Conference.SORT_OPTIONS to get the
        // order clause.
        params.put("order", Conference.SORT_OPTIONS.get(args.getInt(SORT_OPTION_ID)));
        params.put("limit", LIMIT);

        String query = args.getString(TERMS_PARAM);

        // Search terms are added only when the query is neither null nor empty; otherwise the list
        // is unfiltered by text.
        if (!TextUtils.isEmpty(query)) {
            params.put("terms", query);
        }

        Uri uri = ConferenceProvider.tableUri("galvotor", "conferences");

        return UriUtils.appendParameters(uri, params);
    }

    public void onSortOptionsUpdated() {
        restartLoader();
    }

    public void onSearchQueryUpdated() {
        restartLoader();
    }

    public void onSearchQueryCleared() {
        restartLoader();
    }

    public void restartLoader() {
        // The list is hidden only while the fragment is visible; onLoadFinished shows it again
        // once data arrives.
        if (isVisible()) {
            setListShown(false);
        }

        getLoaderManager().restartLoader(getLoaderId(), setupLoaderArgs(), this);
    }

    public Bundle setupLoaderArgs() {
        Bundle args = new Bundle();

        ConferenceListActivity activity = (ConferenceListActivity) getActivity();

        int sortOptionId = activity.getCurrentSortItem();
        String query = activity.getSearchQuery();

        Log.v(TAG, "Query = " + query);

        args.putInt(SORT_OPTION_ID, sortOptionId);
        args.putString(TERMS_PARAM, query);

        return args;
    }
}
