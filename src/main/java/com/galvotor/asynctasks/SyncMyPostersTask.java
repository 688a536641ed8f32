/*
 * Runs the job that pulls the user's posters from the network once, with no anonymous-user check,
 * ignoring exceptions and returning null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;

public class SyncMyPostersTask extends DataSyncTask {

    public SyncMyPostersTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            SyncMyPostersFromNetworkJob job = new SyncMyPostersFromNetworkJob(getConfig());
            job.execute();
        } catch(Exception ex) { }
        return null;
    }
}
