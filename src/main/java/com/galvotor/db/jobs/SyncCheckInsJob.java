/*
 * Fetches one page of check-ins changed since a given timestamp and stores them through
 * CheckIn.createOrUpdate. Each instance covers a single page, so the caller picks the page and the
 * timestamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.CheckIn;

import java.util.List;

public class SyncCheckInsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncCheckInsJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CheckInDTO> checkIns = getService().checkIns(mPage, mLastUpdated).body();
        CheckIn.createOrUpdate(getConfig(), checkIns);
        mSyncResult.setDownloadCount(checkIns.size());
        // Periodic syncs with a non-empty page take the updatedOn of the final element as the
        // stamp. For example, a 3-item page records the third item's updatedOn. Otherwise no stamp
        // is set.
        if (!checkIns.isEmpty() && isPeriodicSync()) {
            String updatedOn = checkIns.get(checkIns.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
