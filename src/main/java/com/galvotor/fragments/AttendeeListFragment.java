/*
 * Lists attendees by querying the users table with the attendee query type, and refreshes them
 * with an attendee sync task.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncAttendeesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

public class AttendeeListFragment extends BaseUserListFragment {

	@Override
	public String getScreenName() {
		return "/user";
	}

    @Override
    public void refreshData() {
        // The refresh runs a data sync task through the base class rather than requesting a sync
        // from the sync framework.
        DataSyncTask syncAttendeesTask = new SyncAttendeesTask(getConfig());
        runDataSyncTask(syncAttendeesTask);
    }

	@Override
	public Uri getBaseUri() {
		Uri uri = ConferenceProvider.tableUri("users");
		// Appends query_type to the users table URI so the loaded rows come from the attendee
		// query.
		uri = UriUtils.appendParameter(uri, "query_type", UserQueryBuilder.QUERY_TYPE_ATTENDEES);
		return uri;
	}

}
