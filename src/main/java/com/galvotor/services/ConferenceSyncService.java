/*
 * Gives the system the binder of one ConferenceSyncAdapter, shared by every instance of this
 * service and created by the first onCreate.
 */
package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvotor.syncadapters.ConferenceSyncAdapter;

/**
 * The sync adapter service that the manifest binds for the conference provider's authority.
 */
public class ConferenceSyncService extends Service {
    private static final Object LOCK = new Object();
    private static ConferenceSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        // The lock makes the null check and the creation one step, so two services starting at
        // once cannot build two adapters; the application context is used because the static
        // adapter outlives any one service.
        synchronized (LOCK) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new ConferenceSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
