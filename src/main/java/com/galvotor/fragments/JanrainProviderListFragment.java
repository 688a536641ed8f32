/*
 * Shows Janrain providers from the content provider while a network sync runs in the background.
 * onActivityCreated hides the list, starts the loader and launches the sync task. Loader results
 * go into the adapter whenever they arrive. The list is revealed only after the sync task has
 * finished and while the fragment is resumed. Resetting the loader detaches the cursor from the
 * adapter.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;

import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.JanrainProviderListAdapter;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncJanrainAuthsFromNetworkJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.querybuilders.JanrainProviderQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class JanrainProviderListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int JANRAIN_AUTH_LIST_LOADER = 1;

    private static final String TAG = "JanrainAuthListFragment";

    private CursorAdapter mAdapter;

    /**
     * Starts true and is cleared only in the sync task's onPostExecute. Until then, finished loads
     * fill the adapter without showing the list.
     */
    private Boolean mHideList = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new JanrainProviderListAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);

        setListShown(false); // Hide the list while we sync janrain auths
        getLoaderManager().initLoader(JANRAIN_AUTH_LIST_LOADER, null, this);

        // The task is given the application context, not the activity.
        new JanrainAuthAsyncTask(getActivity().getApplicationContext()).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Config config = ((BaseActivity) getActivity()).getConfig();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("conference_id", config.getConferenceId());
        params.put("enabled_actions", "JANRAIN_AUTHS_VIEW");
        params.put("full_query", true);
        // The query settings are sent as URI parameters, and the results are ordered by provider
        // row id.
        params.put("order", "janrain_providers._id ASC");

        Uri uri = config.buildUri(ConferenceProvider.tableUri("galvotor", "janrain_providers"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getActivity(), uri, JanrainProviderQueryBuilder.LIST_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        if (!mHideList) {
            showList();
        }
    }

    public void showList() {
        // If the fragment is not resumed, the list stays hidden until a later onLoadFinished calls
        // this again.
        if (isResumed()) {
            setListShown(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    private class JanrainAuthAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public JanrainAuthAsyncTask(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            setListShown(false); // Sync will show list
        }

        @Override
        protected Void doInBackground(Void... args) {
            // A new Config is built from the stored context on the background thread.
            SyncJob job = new SyncJanrainAuthsFromNetworkJob(new Config(mContext));
            job.run();

            return null;
        }

        protected void onPostExecute(Void result) {
            // The flag is cleared first so later loads also show the list. The list is then shown
            // now, in case the load has already finished.
            mHideList = false;
            showList();
        }
    }
}
