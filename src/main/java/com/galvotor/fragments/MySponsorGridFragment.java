/*
 * Shows the current user's sponsors as a grid. getBaseUri queries the exhibitors table with
 * full_query, mine and sponsor flags, and refreshData syncs through runDataSyncTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MySponsorGridFragment extends BaseSponsorGridFragment {
    
    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("mine", true);
        // Sponsors are rows of the exhibitors table selected by the sponsor flag.
        params.put("sponsor", true);
        Uri uri = ConferenceProvider.tableUri("exhibitors");
        uri = UriUtils.appendParameters(uri, params);
        
        return uri;
    }
    
    @Override
    public String getScreenName() {
        return "/role/sponsors";
    }
    
    @Override
    public void refreshData() {
        // Uses the exhibitor sync because sponsor rows come from the exhibitors table.
        DataSyncTask task = new SyncMyExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }
}
