/*
 * Fetches one page of map features changed since a timestamp, stores them through
 * Feature.createOrUpdate and records how many arrived.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Feature;

import java.util.List;

public class SyncLocationsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncLocationsJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<FeatureDTO> locations = getService().features(mPage, mLastUpdated).body();
        Feature.createOrUpdate(getConfig(), locations);
        mSyncResult.setDownloadCount(locations.size());
        // The stamp is set only for a periodic run that returned items, and it comes from the
        // final feature's updatedOn. For example, 2 features give the second one's time.
        if (!locations.isEmpty() && isPeriodicSync()) {
            String updatedOn = locations.get(locations.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
