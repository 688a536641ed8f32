/*
 * Runs the feed entry sync job once in the background, ignores any exception it throws, and
 * returns a null result.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncFeedEntriesJob;

public class SyncFeedEntriesTask extends DataSyncTask {

    public SyncFeedEntriesTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... objects) {
        try {
            new SyncFeedEntriesJob(getConfig()).execute();
        } catch(Exception ex) { }
        return null;
    }
}
