/*
 * Refreshes maps in the background: first the maps job for page one, then the map tiles job
 * constructed with true. An exception in either step is logged under the class tag and stops any
 * remaining step; the result is null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.util.Log;

public class SyncMapsTask extends DataSyncTask {

    private static final String TAG = "SyncMapsTask";

    public SyncMapsTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            SyncJob mapJob = new SyncMapsJob(getConfig(), 1);
            mapJob.execute();

            SyncMapTilesJob job = new SyncMapTilesJob(getConfig(), true);
            job.execute();
        } catch(Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
        return null;
    }

}
