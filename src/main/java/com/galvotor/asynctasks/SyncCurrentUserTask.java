/*
 * A plain AsyncTask, not a DataSyncTask, that syncs the signed-in user's own record in the
 * background and skips the job for anonymous users. Exceptions are logged under the class tag, and
 * the task produces no result.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncMainUserJob;
import com.galvotor.util.Log;

public class SyncCurrentUserTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SyncCurrentUserTask";

    /**
     * Set once in the constructor and read only on the background thread.
     */
    private Config mConfig;

    public SyncCurrentUserTask(Config config) {
        mConfig = config;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (!mConfig.isAnonymousUser()) {
                SyncMainUserJob job = new SyncMainUserJob(mConfig);
                job.execute();
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
        return null;
    }
}
