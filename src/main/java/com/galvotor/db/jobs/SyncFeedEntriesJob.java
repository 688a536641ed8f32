/*
 * Fetches the whole feed as one object and stores its entries through FeedEntry.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.FeedEntry;

public class SyncFeedEntriesJob extends SyncJob {

    public SyncFeedEntriesJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        FeedDTO feed = getService().feed().body();
        FeedEntry.createOrUpdate(getConfig(), feed);
        // The count is fixed at 1 because one feed object is downloaded, however many entries it
        // holds.
        mSyncResult.setDownloadCount(1);
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
