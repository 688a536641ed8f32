/*
 * Runs the job that pulls the user's exhibitors from the network once, with no anonymous-user
 * check, ignoring exceptions and returning null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;

public class SyncMyExhibitorsTask extends DataSyncTask {

    public SyncMyExhibitorsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            SyncMyExhibitorsFromNetworkJob job = new SyncMyExhibitorsFromNetworkJob(getConfig());
            job.execute();
        } catch(Exception ex) { }
        return null;
    }
}
