/*
 * Lists every poster from the local posters table with full_query set. A refresh runs a
 * SyncPostersTask. Unlike the post lists, the table uri isn't passed through getConfig().buildUri.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostersTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PosterListFragment extends BasePosterListFragment {
    @Override
    public Uri getBaseUri() {
		Map<String, Object> urlParams = new HashMap<>();
		urlParams.put("full_query", true);
		
		Uri uri = ConferenceProvider.tableUri("posters");
		uri = UriUtils.appendParameters(uri, urlParams);
		
		return uri;
    }


	@Override
	public void refreshData() {
		DataSyncTask task = new SyncPostersTask(getConfig());
		runDataSyncTask(task);
	}

	@Override
	public String getScreenName() {
		return "/poster";
	}
}
