/*
 * Runs a single conference sync job, built with a null second argument, in the background. It
 * overrides onPostExecute with an empty body, so nothing runs on the UI thread afterwards.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncConferencesJob;
import com.galvotor.db.jobs.SyncJob;

public class SyncConferencesTask extends DataSyncTask {

    public SyncConferencesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        SyncJob job = new SyncConferencesJob(getConfig(), null);
        // Called with run rather than execute, and any exception it throws propagates out of
        // doInBackground.
        job.run();
        return null;
    }

    @Override
    protected void onPostExecute(Result result) { }
}
