/*
 * Runs the leaderboard sync job once in the background, ignoring exceptions and returning a null
 * result.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncLeaderboardJob;

public class SyncLeaderboardTask extends DataSyncTask {

    public SyncLeaderboardTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            new SyncLeaderboardJob(getConfig()).execute();
        } catch(Exception ex) { }
        return null;
    }

}
