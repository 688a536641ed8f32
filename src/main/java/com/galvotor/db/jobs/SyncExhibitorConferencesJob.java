package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

public class SyncExhibitorConferencesJob extends SyncJob {

    public SyncExhibitorConferencesJob(final AppConfig appConfig) {
        super(appConfig);
    }

    /**
     * Intentionally empty: execute still records start and finish times and saves a zero-count
     * result.
     */
    @Override
    public void sync() throws Exception {
        // we don't currently support sync of exhibitor conferences
    }
}
