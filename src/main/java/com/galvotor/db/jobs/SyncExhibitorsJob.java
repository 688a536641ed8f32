/*
 * Refreshes all sponsorships, then one page of exhibitors changed since a timestamp, and stores
 * each through its model's createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Sponsorship;

import java.util.List;

public class SyncExhibitorsJob extends SyncJob {

    private int mPage;
    private String mLastUpdated;

    public SyncExhibitorsJob(final AppConfig appConfig, final int page, final String lastUpdated) {
        super(appConfig);
        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        // Sponsorships are synced first, so if that call throws, exhibitors are not fetched in
        // this run.
        syncSponsorships();
        syncExhibitors();
    }

    /**
     * Sponsorships are neither paged nor filtered by time, and they add nothing to the download
     * count.
     */
    public void syncSponsorships() throws Exception {
        List<SponsorshipDTO> sponsorships = getService().sponsorships().body();
        Sponsorship.createOrUpdate(getConfig(), sponsorships);
    }

    public void syncExhibitors() throws Exception {
        List<ExhibitorDTO> exhibitors = getService().exhibitors(mPage, mLastUpdated).body();
        Exhibitor.createOrUpdate(getConfig(), exhibitors);
        mSyncResult.setDownloadCount(exhibitors.size());
        // The count covers exhibitors only. A periodic sync with a non-empty page stamps the last
        // exhibitor's updatedOn.
        if (!exhibitors.isEmpty() && isPeriodicSync()) {
            String updatedOn = exhibitors.get(exhibitors.size() - 1).updatedOn;
            mSyncResult.setLastUpdatedRecordTime(updatedOn);
        }
    }
}
