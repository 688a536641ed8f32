/*
 * Refreshes attendee data in the background. It first pulls the user's own contacts, skipped for
 * anonymous users, then up to five pages of users changed since the last recorded update, then
 * collateral. Errors are logged and the task returns a null result.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.Log;

public class SyncAttendeesTask extends DataSyncTask {

    public SyncAttendeesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... objects) {
        try {
            if (!getConfig().isAnonymousUser()) {
                SyncMyContactsFromNetworkJob job = new SyncMyContactsFromNetworkJob(getConfig());
                job.execute();
            }
            // Read once before paging, so every page uses the same cutoff.
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncUsersJob.class);
            for (int page = 1; page <= 5; page++) {
                SyncUsersJob job = new SyncUsersJob(getConfig(), page, lastUpdated);
                job.execute();
                // An empty page ends paging early; for example, if page 2 downloads nothing, pages
                // 3 to 5 are not requested.
                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
            Collateral.sync(getConfig(), 5);
        } catch(Exception ex) {
            Log.e("SyncAttendeesTask", ex.toString(), ex);
        }
        return null;
    }
}
