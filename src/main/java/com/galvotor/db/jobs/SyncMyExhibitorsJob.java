/*
 * Downloads the current user's exhibitors, stores them with Exhibitor.createOrUpdateMyExhibitors,
 * and records the count plus, on periodic syncs, the last exhibitor's updatedOn.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Exhibitor;

import java.util.List;

public class SyncMyExhibitorsJob extends SyncJob {
    public SyncMyExhibitorsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ExhibitorDTO> exhibitors =
                getService().myExhibitors().body();

        Exhibitor.createOrUpdateMyExhibitors(getConfig(), exhibitors);

        mSyncResult.setDownloadCount(exhibitors.size());
        // The empty check prevents get(-1) on an empty list; outside periodic syncs the
        // last-updated time is never set here.
        if (!exhibitors.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(exhibitors.get(exhibitors.size() - 1).updatedOn);
        }
    }
}
