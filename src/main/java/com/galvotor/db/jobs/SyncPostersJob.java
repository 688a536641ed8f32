/*
 * Downloads one page of posters changed since the given timestamp, stores them with
 * Poster.createOrUpdate, and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Poster;

import java.util.List;

public class SyncPostersJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncPostersJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<PosterDTO> posters = getService().posters(mPage, mLastUpdated).body();

        Poster.createOrUpdate(getConfig(), posters);

        mSyncResult.setDownloadCount(posters.size());
        // Only on periodic syncs with a non-empty page does the last poster's updatedOn become the
        // last-updated time; otherwise it stays unset.
        if (!posters.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(posters.get(posters.size() - 1).updatedOn);
        }
    }
}
