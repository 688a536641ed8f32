/*
 * Start-up screen that either downloads a conference's first data set or shows a splash, and in
 * both cases moves on to the home screen. On resume, if the first sync is still needed, it shows a
 * spinner, registers a receiver for the sync-finished broadcast and starts the sync service with
 * the conference id. The receiver goes home once the config marks the first sync complete, and
 * otherwise closes the app with an error. Without a pending sync, the screen goes home at once or
 * after the configured splash delay. A flag tracks whether the receiver is registered, so pausing
 * unregisters it only then.
 */
package com.galvotor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.services.GalvotorDataSyncService;

public class ConferenceDataDownloadActivity extends BaseActivity {
    private static final String TAG = "ConferenceDataDownloadActivity";

    private boolean mRegisteredReceiver = false;

    // Receives the broadcast sent when the GalvotorDataSyncService finishes
    private BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success is judged from the recorded state in the config, not from the broadcast's
            // contents.
            if (getConfig() != null && getConfig().isFirstSyncComplete(getConfig().getConferenceId())) {
                proceedToNextStep();
            } else {
                Toast.makeText(ConferenceDataDownloadActivity.this, getString(R.string.errors_sync_failed), Toast.LENGTH_SHORT).show();
                closeApp();
            }
        }
    };

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
    }


    @Override
    public void zOnResume() {
        super.zOnResume();
        trackScreen("/splash");

        // Only show the spinner and start the sync if the first sync is still required
        if (getConfig().isFirstSyncRequired(getConfig().getConferenceId())) {
            // The receiver is registered before the service starts, so a finish broadcast sent
            // right away is not missed.
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            registerSyncStatusReceiver();

            Intent syncService = new Intent(this, GalvotorDataSyncService.class);
            syncService.putExtra("conference_id", getConfig().getConferenceId());
            startService(syncService);
        } else {
            boolean showSplash = getResources().getBoolean(R.bool.config_show_splash);
            // Passed to postDelayed, which reads it as milliseconds.
            long splashDelay = getResources().getInteger(R.integer.config_splash_delay);

            if (showSplash) {
                // Hide loading view for splash screen
                findViewById(R.id.loading_view).setVisibility(View.GONE);

                Handler h = new Handler();

                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        proceedToNextStep();
                    }
                }, splashDelay);
            } else {
                proceedToNextStep();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that was never registered throws, which this flag prevents.
        if (mRegisteredReceiver) {
            unregisterSyncStatusReceiver();
        }
    }

    public void registerSyncStatusReceiver() {
        // This action string must match the broadcast the sync service sends when it finishes.
        IntentFilter filter = new IntentFilter("SYNC_FINISHED_INTENT");
        registerReceiver(syncStatusReceiver, filter);
        mRegisteredReceiver = true;
    }

    public void unregisterSyncStatusReceiver() {
        unregisterReceiver(syncStatusReceiver);
        mRegisteredReceiver = false;
    }

    public void proceedToNextStep() {
        getRouter().showHome();
    }
}
