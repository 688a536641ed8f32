/*
 * A plain AsyncTask that stores the given Config and whose background step returns null without
 * other work.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;

public class SyncNotificationsTask extends AsyncTask<Void, Void, Void> {

    private Config mConfig;

    public SyncNotificationsTask(Config config) {
        mConfig = config;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
