/*
 * Fetches one page of events changed since a timestamp, stores them through Event.createOrUpdate
 * and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Event;

import java.util.List;

public class SyncEventsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncEventsJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<EventDTO> events = getService().events(mPage, mLastUpdated).body();
        Event.createOrUpdate(getConfig(), events);
        mSyncResult.setDownloadCount(events.size());
        // The stamp is the last event's updatedOn, and it is set only when this is a periodic sync
        // and the page is non-empty. For example, 5 events give the fifth one's time.
        if (!events.isEmpty() && isPeriodicSync()) {
            String updatedOn = events.get(events.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
