/*
 * Lists the current user's posters: getBaseUri supplies the posters table query with full_query
 * and mine flags, and refreshData syncs posters through runDataSyncTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyPostersTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MyPosterListFragment extends BasePosterListFragment {

    @Override
    public Uri getBaseUri() {
        // Unlike the exhibitor queries there is no role flag; only full_query and mine are sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("mine", true);
        Uri uri = ConferenceProvider.tableUri("posters");
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyPostersTask(getConfig());
        runDataSyncTask(task);
    }
    
    @Override
    public String getScreenName() {
        return "/poster/mine";
    }
}
