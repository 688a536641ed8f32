/*
 * Fetches one page of messages for the configured exhibitor, limited to those changed since the
 * given timestamp, and stores them through Message.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Message;

import java.util.List;

public class SyncExhibitorMessagesJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncExhibitorMessagesJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {

        // The exhibitor id is read from the config at sync time, not from the value cached by the
        // base constructor. When it is null, nothing is fetched and the result gets no count.
        Long exhibitorId = getConfig().getExhibitorId();
        if (exhibitorId != null) {
            List<MessageDTO> messages = getService().exhibitorMessages(mPage, mLastUpdated, exhibitorId).body();
            Message.createOrUpdate(getConfig(), messages);
            mSyncResult.setDownloadCount(messages.size());
            // Unlike the other paged jobs, this stamps the last message's updatedOn whether or not
            // the sync is periodic.
            if (!messages.isEmpty()) {
                mSyncResult.setLastUpdatedRecordTime(messages.get(messages.size() - 1).updatedOn);
            }
        }
    }
}
