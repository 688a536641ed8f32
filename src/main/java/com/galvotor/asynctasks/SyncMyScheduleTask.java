/*
 * Refreshes the user's schedule. It pulls the schedule, reads the meetings cutoff, syncs meeting
 * slots, fetches one page of meetings since that cutoff, and then asks the config to sync the
 * calendar. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.models.ZSyncResult;

public class SyncMyScheduleTask extends DataSyncTask {

    public SyncMyScheduleTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            SyncMyScheduleFromNetworkJob scheduleJob = new SyncMyScheduleFromNetworkJob(getConfig());
            scheduleJob.execute();
            // The cutoff is read before the slot job runs, and the calendar sync comes last, after
            // the schedule and meeting data.
            String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncMeetingsJob.class);
            SyncMeetingSlotsJob slotsJob = new SyncMeetingSlotsJob(getConfig());
            slotsJob.execute();
            SyncMeetingsJob meetingsJob = new SyncMeetingsJob(getConfig(), 1, lastUpdated);
            meetingsJob.execute();
            getConfig().syncCalendar();
        } catch(Exception ex) { }
        return null;
    }
}
