/*
 * Syncs messages for the current account, choosing the user or the exhibitor message job depending
 * on whether an exhibitor id is set. It then runs the missing-users job. Each branch fetches a
 * single page keyed on its own last-update cutoff. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorMessagesJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMissingUsersJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMessagesTask extends DataSyncTask {

    public SyncMessagesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            Long exhibitorId = getConfig().getExhibitorId();
            // Without an exhibitor id, the cutoff is keyed by the messages job class.
            if (exhibitorId == null) {
                String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncMessagesJob.class);
                for (int page = 1; page <= 1; page++) {
                    SyncMessagesJob job = new SyncMessagesJob(getConfig(), page, lastUpdated);
                    job.execute();
                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }
            } else {
                // The exhibitor cutoff key joins the job's simple class name and the exhibitor id,
                // for example "SyncExhibitorMessagesJob_7" for exhibitor 7, so each exhibitor
                // keeps its own cutoff.
                String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncExhibitorMessagesJob.class.getSimpleName() + "_" + exhibitorId);
                for (int page = 1; page <= 1; page++) {
                    SyncExhibitorMessagesJob job = new SyncExhibitorMessagesJob(getConfig(), page, lastUpdated);
                    job.execute();
                    if (job.getDownloadCount() <= 0) {
                        break;
                    }
                }
            }
            // Runs after either branch.
            SyncMissingUsersJob job = new SyncMissingUsersJob(getConfig());
            job.execute();
        } catch(Exception ex) { }
        return null;
    }

}
