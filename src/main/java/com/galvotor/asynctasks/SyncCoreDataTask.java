/*
 * Performs the core data refresh in a fixed sequence: current conference, menu items,
 * translations, disabled action types, messages from page one, cached banners, and UI sections. It
 * then reads a stored notification sync status. If one is present and differs from the started
 * state, it starts the notification sync service for the current conference. Any exception stops
 * the remaining steps and is logged, and the result is null.
 */
package com.galvotor.asynctasks;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncCurrentConferenceJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

public class SyncCoreDataTask extends DataSyncTask {

    private static final String TAG = "SyncCoreDataTask";

    public SyncCoreDataTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... objects) {
        try {
            SyncJob job = new SyncCurrentConferenceJob(getConfig());
            job.execute();
            SyncMenuItemsJob menuSyncJob = new SyncMenuItemsJob(getConfig());
            menuSyncJob.execute();

            SyncJob translationsJob = new SyncTranslationsJob(getConfig());
            translationsJob.execute();

            SyncJob disabledActionTypesJob = new SyncDisabledActionTypesJob(getConfig());
            disabledActionTypesJob.execute();

            // The fixed early timestamp requests page one of messages without using any previously
            // recorded update time.
            SyncJob messagesSyncJob = new SyncMessagesJob(getConfig(), 1, "2002-01-01T00:00:00.000000Z");
            messagesSyncJob.execute();
            Banner.cacheBanners(getConfig());

            SyncJob uiJob = new SyncUiSectionsJob(getConfig());
            uiJob.execute();

            // Restart the notification sync service if its last sync did not complete
            String status = getConfig().getUserData("notification_sync_status");
            // With no stored status the service is not started; a non-numeric status throws and is
            // logged by the catch below.
            if (!TextUtils.isEmpty(status)) {
                int notificationSyncStatus = Integer.parseInt(status);
                if (notificationSyncStatus != NotificationSyncService.SYNC_STARTED) {
                    // The intent carries the current conference id and a true SYNC_CORE_DATA_KEY
                    // extra.
                    Intent syncCoreDataIntent = new Intent(getConfig().getContext(), NotificationSyncService.class);
                    syncCoreDataIntent.putExtra("conference_id", getConfig().getConferenceId());
                    syncCoreDataIntent.putExtra("SYNC_CORE_DATA_KEY", true);
                    getConfig().getContext().startService(syncCoreDataIntent);
                }
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
        return null;
    }
}
