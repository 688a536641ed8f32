/*
 * Syncs leads, then runs the missing-users job, then fetches up to two pages of post notes. Unless
 * forced, the whole sync is skipped when the last recorded leads update is within the minimum
 * delay. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncLeadsJob;
import com.galvotor.db.jobs.SyncMissingUsersJob;
import com.galvotor.db.jobs.SyncPostNotesJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.DateUtils;

public class SyncLeadsTask extends DataSyncTask {

    /**
     * 15 × 60 × 1000 = 900000 milliseconds.
     */
    public static final long MIN_DELAY = (15 * 60 * 1000); // 15 minutes

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private boolean forceSync = true;

    public SyncLeadsTask(Config config, boolean forceSync) {
        super(config);
        this.forceSync = forceSync;
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncLeadsJob.class);

            long lastUpdatedTime = DateUtils.getTimeMillis(lastUpdated);
            long currentTime = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
            // The comparison is strict: with a last update at 10:00, a call at exactly 10:15 skips
            // and one at 10:15:01 syncs. forceSync bypasses the check entirely.
            if (forceSync || (currentTime - lastUpdatedTime) > MIN_DELAY) {
                SyncLeadsJob job = new SyncLeadsJob(getConfig());
                job.execute();
                SyncMissingUsersJob missingUsersJob = new SyncMissingUsersJob(getConfig());
                missingUsersJob.execute();
                String lastNoteUpdate = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncPostNotesJob.class);
                for (int page = 1; page <= 2; page++) {
                    SyncPostNotesJob postNotesJob = new SyncPostNotesJob(getConfig(), page, lastNoteUpdate);
                    postNotesJob.execute();
                    // Stops after the first empty page, so at most two note pages are requested.
                    if (postNotesJob.getDownloadCount() <= 0) {
                        break;
                    }
                }
            }
        } catch(Exception ex) { }
        return null;
    }

}
