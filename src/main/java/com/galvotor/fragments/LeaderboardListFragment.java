/*
 * Shows the leaderboard as a list loaded by a cursor loader from the leaderboard table. A
 * leaderboard sync task refreshes it when the activity is created and on each refresh. Tapping a
 * row opens the user whose id the adapter stored on the row view, and section headers are never
 * shown.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.LeaderboardListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncLeaderboardTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.options.LeaderboardOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardListFragment extends BaseListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData();
    }

    @Override
    public void refreshData() {
        DataSyncTask dataSyncTask = new SyncLeaderboardTask(getConfig());
        runDataSyncTask(dataSyncTask);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The user id comes from the row view's tag, not from the row id, so the adapter must set
        // tag_user_id on each row; a missing tag yields null.
        Long userId = (Long) v.getTag(R.id.tag_user_id);
        getRouter().showUser(userId);
    }

    @Override
    public void setupAdapter() {
        // Created with a null cursor, so the list is empty until a loaded cursor is supplied.
        setAdapter(new LeaderboardListAdapter(getActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();
        // full_query=true is the only parameter appended to the leaderboard table URI.
        params.put("full_query", true);
        Uri uri = ConferenceProvider.tableUri("leaderboard");
        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri = buildUri();
        // The cursor uses LeaderboardQueryBuilder.LIST_PROJECTION with no selection, arguments or
        // sort order, so filtering and order come only from the URI.
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, LeaderboardQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public String getScreenName() {
        return "/leaderboard";
    }

    @Override
    public Options initOptions() {
        return new LeaderboardOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }
}
