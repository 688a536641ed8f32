/*
 * Downloads the first page of account tags, records the count and the current time on the result,
 * and passes the list to AccountTag.update only when it is non-empty.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.AccountTag;

import java.util.List;

public class SyncAccountTagsJob extends SyncJob {

    public SyncAccountTagsJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        List<AccountTagDTO> accountTags = getService().accountTags(1).body();
        mSyncResult.setDownloadCount(accountTags.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());

        // Skipping the update on an empty download leaves the stored tags exactly as they were.
        if (!accountTags.isEmpty()) {
            AccountTag.update(getConfig(), accountTags);
        }
    }
}
