/*
 * Fetches one page of notes changed since the last recorded update for the notes job, in the
 * background. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncNotesTask extends DataSyncTask {

    public SyncNotesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            // The cutoff is looked up by the notes job class.
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncNotesJob.class);
            for (int page = 1; page <= 1; page++) {
                SyncNotesJob job = new SyncNotesJob(getConfig(), page, lastUpdated);
                job.execute();
                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
        } catch(Exception ex) { }
        return null;
    }
}
