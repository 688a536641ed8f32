/*
 * Refreshes exhibitors. For signed-in users it first pulls the user's own exhibitors, then fetches
 * up to five pages of exhibitors updated since the last recorded time, and finally syncs
 * collateral. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncExhibitorsTask extends DataSyncTask {

    public SyncExhibitorsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            if (!getConfig().isAnonymousUser()) {
                new SyncMyExhibitorsFromNetworkJob(getConfig()).execute();
            }
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncExhibitorsJob.class);
            for (int page = 1; page <= 5; page++) {
                SyncExhibitorsJob job = new SyncExhibitorsJob(getConfig(), page, lastUpdated);
                job.execute();
                // Paging stops at the first page with no downloads, so at most five requests are
                // made.
                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
            Collateral.sync(getConfig(), 5);
        } catch(Exception ex) { }
        return null;
    }
}
