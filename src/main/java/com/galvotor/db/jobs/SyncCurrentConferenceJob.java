/*
 * Fetches the conference whose id was captured when the job was built, stores it, and records that
 * conference's updatedOn as the last-updated stamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Conference;

public class SyncCurrentConferenceJob extends SyncJob {

    public SyncCurrentConferenceJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        ConferenceDTO conference = getService().conference(String.valueOf(getConferenceId())).body();
        Conference.createOrUpdate(getConfig(), conference);
        mSyncResult.setLastUpdatedRecordTime(conference.updatedOn);
    }
}
