/*
 * Sync job that hands the whole meeting-slot sync to Meeting.syncSlots with the job's config; it
 * sets neither a download count nor a last-updated time on the sync result.
 */
package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Meeting;

public class SyncMeetingSlotsJob extends SyncJob {
    public SyncMeetingSlotsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        Meeting.syncSlots(getConfig());
    }
}
