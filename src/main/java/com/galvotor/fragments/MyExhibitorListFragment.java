/*
 * Shows the current user's exhibitors as a list. getBaseUri supplies the exhibitors table query
 * with flags for a full query, the user's own entries and exhibitor rows, and refreshData syncs
 * them through runDataSyncTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MyExhibitorListFragment extends BaseExhibitorListFragment {
    
    @Override
    public Uri getBaseUri() {
        // Flags travel as URI parameters that the provider reads; mine limits rows to the user's
        // own, exhibitor selects exhibitor rows.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("full_query", true);
        params.put("mine", true);
        params.put("exhibitor", true);
        Uri uri = ConferenceProvider.tableUri("exhibitors");
        uri = UriUtils.appendParameters(uri, params);
        
        return uri;
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyExhibitorsTask(getConfig());
        runDataSyncTask(task);
    }
    
    @Override
    public String getScreenName() {
        return "/role/exhibitors";
    }
}
