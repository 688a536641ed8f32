/*
 * Lists the user's own sponsor exhibitors: the base URI asks the provider's exhibitors table for a
 * full query limited by the mine and sponsor flags, and a refresh runs the exhibitor sync task for
 * the current config.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MySponsorListFragment extends BaseSponsorListFragment {
    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("mine", true);
        params.put("sponsor", true);

        // All three flags travel as query parameters on this one table URI.
        Uri uri = ConferenceProvider.tableUri("exhibitors");
        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public String getScreenName() {
        return "/role/sponsors";
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }
}
