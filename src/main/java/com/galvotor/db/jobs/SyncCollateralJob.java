/*
 * Fetches one page of collateral changed since the given timestamp, stores it through
 * Collateral.createOrUpdate and records how many items arrived.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Collateral;

import java.util.List;

public class SyncCollateralJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncCollateralJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<CollateralDTO> collateral = getService().collateral(mPage, mLastUpdated).body();
        Collateral.createOrUpdate(getConfig(), collateral);
        mSyncResult.setDownloadCount(collateral.size());
        // Only a periodic sync with at least one item sets the stamp, using the last element's
        // updatedOn. An empty page or a non-periodic run leaves it unset.
        if (!collateral.isEmpty() && isPeriodicSync()) {
            String updatedOn = collateral.get(collateral.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
