/*
 * Runs one exhibitor conference sync job in the background by calling run on it and returns a null
 * result; exceptions from the job are not caught here.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncExhibitorConferencesJob;
import com.galvotor.db.jobs.SyncJob;

public class SyncExhibitorConferencesTask extends DataSyncTask {

    public SyncExhibitorConferencesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        SyncJob job = new SyncExhibitorConferencesJob(getConfig());
        job.run();
        return null;
    }
}
