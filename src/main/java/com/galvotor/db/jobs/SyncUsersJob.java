/*
 * Downloads one page of users changed since the given timestamp, stores them with
 * User.createOrUpdate, and records how many arrived.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

import java.util.List;

public class SyncUsersJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncUsersJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<UserDTO> users = getService().users(mPage, mLastUpdated).body();

        User.createOrUpdate(getConfig(), users);

        mSyncResult.setDownloadCount(users.size());
        // Only periodic syncs take the last user's updatedOn as the last-updated time; the empty
        // check keeps get(size - 1) from failing.
        if (!users.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(users.get(users.size() - 1).updatedOn);
        }
    }
}
