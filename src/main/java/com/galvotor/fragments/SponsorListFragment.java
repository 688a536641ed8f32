/*
 * Shows sponsors as a list; the URI, the refresh task and the screen name match the grid variant.
 * Rows come from the exhibitors table with full_query and sponsor parameters, and a refresh runs
 * an exhibitor sync.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class SponsorListFragment extends BaseSponsorListFragment {
    @Override
    public Uri getBaseUri() {
        // Built fresh on each call; the parameter order follows HashMap iteration.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("sponsor", true);
        Uri uri = ConferenceProvider.tableUri("exhibitors");
        uri = UriUtils.appendParameters(uri, params);
        return uri;
    }

    @Override
    public void refreshData() {
        // Sponsors come from the exhibitors table, so a refresh syncs all exhibitors.
        DataSyncTask task = new SyncExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public String getScreenName() {
        return "/exhibitor/sponsor";
    }
}
