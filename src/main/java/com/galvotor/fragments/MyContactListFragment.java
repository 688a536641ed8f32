/*
 * Lists the current user's contacts through the shared user list base class: getBaseUri marks the
 * users table query with the my-contacts query type, and refreshData syncs contacts through
 * runDataSyncTask.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMyContactsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

public class MyContactListFragment extends BaseUserListFragment {
    
    @Override
    public void refreshData() {
        DataSyncTask task;
        task = new SyncMyContactsTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public String getScreenName() {
        // Screen name reported for this list.
        return "/role/contacts";
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("users");
        return UriUtils.appendParameter(uri, "query_type", UserQueryBuilder.QUERY_TYPE_MY_CONTACTS);
    }
}
