/*
 * Downloads one page of messages changed since the given timestamp, stores them with
 * Message.createOrUpdate, and records the count and the updatedOn of the page's last message.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Message;

import java.util.List;

public class SyncMessagesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncMessagesJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<MessageDTO> messages = getService().messages(mPage, mLastUpdated).body();

        Message.createOrUpdate(getConfig(), messages);

        mSyncResult.setDownloadCount(messages.size());
        // Unlike the meetings, notes or posts jobs, this does not check isPeriodicSync, so every
        // non-empty page sets the last-updated time; an empty page leaves it unset.
        if (!messages.isEmpty()) {
            mSyncResult.setLastUpdatedRecordTime(messages.get(messages.size() - 1).updatedOn);
        }
    }
}
