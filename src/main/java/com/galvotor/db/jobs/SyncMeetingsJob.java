/*
 * Downloads one page of meetings changed since the given timestamp and stores them through
 * Meeting.createOrUpdate. It then records how many were received and, on periodic syncs only, the
 * updatedOn of the last record in the page as the sync result's last-updated time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Meeting;

import java.util.List;

public class SyncMeetingsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncMeetingsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<MeetingDTO> meetings = getService().meetings(mPage, mLastUpdated).body();

        Meeting.createOrUpdate(getConfig(), meetings);

        mSyncResult.setDownloadCount(meetings.size());
        // The empty check keeps get(size - 1) from throwing on an empty page, and leaves the
        // last-updated time unset in that case; the last element is treated as the newest, so this
        // relies on the page's order.
        if (!meetings.isEmpty() && isPeriodicSync()) {
            String updatedOn = meetings.get(meetings.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
