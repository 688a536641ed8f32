/*
 * List form of ExhibitorGridFragment: it uses the same exhibitors URI with full-query and
 * exhibitor flags and the same screen name, and its refresh starts a SyncExhibitorsTask via
 * runDataSyncTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncExhibitorsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorListFragment extends BaseExhibitorListFragment {
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("full_query", true);
        params.put("exhibitor", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    public void refreshData() {
        // A new task is built on every refresh from the current config.
        DataSyncTask task = new SyncExhibitorsTask(getConfig());

        runDataSyncTask(task);
    }

    public String getScreenName() {
        return "/exhibitor/exhibitor";
    }
}
