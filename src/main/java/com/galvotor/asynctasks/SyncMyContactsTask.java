/*
 * For signed-in users, runs the job that pulls the user's contacts from the network; anonymous
 * users get no sync. Exceptions are ignored and the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;

public class SyncMyContactsTask extends DataSyncTask {

    public SyncMyContactsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            if (!getConfig().isAnonymousUser()) {
                SyncMyContactsFromNetworkJob job = new SyncMyContactsFromNetworkJob(getConfig());
                job.execute();
            }
        } catch(Exception ex) { }
        return null;
    }

}
