/*
 * Syncs meeting slots, then up to five pages of meetings updated since the recorded cutoff for the
 * meetings job. Exceptions are ignored, and the result is null on every path.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMeetingsTask extends DataSyncTask {

    public SyncMeetingsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            SyncJob slotJob = new SyncMeetingSlotsJob(getConfig());
            slotJob.execute();
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncMeetingsJob.class);
            for (int page = 1; page <= 5; page++) {
                SyncMeetingsJob job = new SyncMeetingsJob(getConfig(), page, lastUpdated);
                job.execute();
                if (job.getDownloadCount() <= 0) {
                    // Returns rather than breaks, which ends the task the same way, since nothing
                    // follows the loop.
                    return null;
                }
            }
        } catch(Exception ex) { }
        return null;
    }

}
