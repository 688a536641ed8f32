/*
 * Pulls events in up to five pages, all keyed on the last recorded update time for the events job,
 * stopping at the first page that downloads nothing. It then syncs collateral with the same limit
 * of 5. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncEventsTask extends DataSyncTask {

    public SyncEventsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncEventsJob.class);
            for (int page = 1; page <= 5; page++) {
                SyncEventsJob job = new SyncEventsJob(getConfig(), page, lastUpdated);
                job.execute();
                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
            Collateral.sync(getConfig(), 5);
        } catch(Exception ex) { }
        return null;
    }

}
