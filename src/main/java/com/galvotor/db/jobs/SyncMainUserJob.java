/*
 * For a signed-in user, fetches that user's record, stores it and stamps its updatedOn. An
 * anonymous user makes no request, so the result gets no count and no stamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

public class SyncMainUserJob extends SyncJob {

    public SyncMainUserJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {

        if (!getConfig().isAnonymousUser()) {
            UserDTO user = getService().user(getConfig().getUserId()).body();
            User.createOrUpdate(getConfig(), user);
            mSyncResult.setLastUpdatedRecordTime(user.updatedOn);
        }
    }
}
