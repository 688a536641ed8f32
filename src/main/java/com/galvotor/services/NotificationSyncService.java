/*
 * Keeps one conference's local data in step with the server on the IntentService worker thread,
 * reporting progress by broadcast and in the account's user data. Each intent must carry a
 * conference id, an account must exist and the device must be online, or the intent does nothing.
 * With SYNC_CORE_DATA_KEY set, the three notification jobs run at once with no throttle. Otherwise
 * stale databases are removed, map tiles and pending actions are synced, and the notification jobs
 * run only when their last record is more than fifteen minutes old. On a conference's first sync
 * this fans out into full data loads on a two-thread pool. onDestroy sets a cancel flag, which the
 * sync steps check, and shuts down that pool.
 */
package com.galvotor.services;

import android.app.IntentService;
import android.content.Intent;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncCheckInsJob;
import com.galvotor.db.jobs.SyncCollateralJob;
import com.galvotor.db.jobs.SyncDeleteNotificationsJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJanrainProvidersJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyNotificationsJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.jobs.SyncUpdateNotificationsJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationSyncService extends IntentService {

    public static final String TAG = "NotificationSyncService";
    public static final String CONFERENCE_ID_KEY = "conference_id";
    public static final String SYNC_CORE_DATA_KEY = "SYNC_CORE_DATA_KEY";
    public static final String SYNC_STATUS_INTENT = "SYNC_STATUS_INTENT";
    public static final String NOTIFICATION_SYNC_STATUS = "notification_sync_status";
    public static final String NOTIFICATION_SYNC_TIMESTAMP = "notification_sync_timestamp";

    public static final int SYNC_STARTED = 1;
    public static final int SYNC_FINISHED = 2;

    /**
     * 1000 * 60 * 15 is 900000 ms, the threshold used by each throttled notification sync below.
     */
    public static final long FIFTEEN_MINUTES = 1000 * 60 * 15;

    private static final long MIN_UPDATE_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;
    private static final long MIN_DELETE_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;
    private static final long MIN_MY_NOTIFICATIONS_DELAY = FIFTEEN_MINUTES;
    public static final long MIN_SYNC_DELAY = FIFTEEN_MINUTES;

    private Config mConfig;
    /**
     * Replaced on each call to syncMyStuff or syncAllData, so onDestroy can only stop the most
     * recent pool.
     */
    private ExecutorService mExecutor;
    /**
     * Set only in onDestroy; once true, status updates and the later sync steps are skipped.
     */
    private boolean mIsSyncCancelled = false;

    public NotificationSyncService() {
        super("NotificationSyncService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "On Destroy Called");
        if (mExecutor != null) {
            mIsSyncCancelled = true;
            mExecutor.shutdownNow();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // check network availability
            if (NetworkUtils.isDeviceOnline(getApplicationContext())) {
                // get conference id
                Long conferenceId = intent.getLongExtra(CONFERENCE_ID_KEY, -1);
                // A missing extra yields -1, so such an intent records and broadcasts no status.
                if (conferenceId != -1) {
                    //get config data
                    mConfig = new Config(getApplicationContext(), conferenceId);
                    if (mConfig.getAccount() != null) {
                        // set sync status = started
                        setSyncStatus(SYNC_STARTED, true);
                        // Defaults to false, so an intent that omits the key takes the throttled
                        // path.
                        boolean syncCoreData = intent.getBooleanExtra(SYNC_CORE_DATA_KEY, false);

                        if (syncCoreData) {
                            new SyncUpdateNotificationsJob(mConfig).execute();
                            new SyncDeleteNotificationsJob(mConfig).execute();

                            if (!mConfig.isAnonymousUser()) {
                                new SyncMyNotificationsJob(mConfig).execute();
                            }

                            Notification.processAll(mConfig);
                        } else {
                            //delete other databases of this conference
                            deleteOldDatabases();

                            //sync map tiles
                            syncMapTilesIfNeeded();

                            // sync actions
                            syncActionsToNetwork();

                            //sync update notifications if needed
                            syncUpdateNotifications();

                            //sync my notifications if needed
                            syncMyNotifications();

                            // sync delete notifications if required
                            syncDeleteNotifications();

                            Notification.processAll(mConfig);
                        }
                        // set sync status = finished
                        setSyncStatus(SYNC_FINISHED, true);
                    }
                }
            }
        } catch (Exception syncException) {
            // The failure path passes false, so the stored timestamp stays the one written when
            // this run started.
            Log.e(TAG, syncException.toString(), syncException);
            //set sync status = finished
            setSyncStatus(SYNC_FINISHED, false);
        }
    }

    public void deleteOldDatabases() {
        for (String databaseName : getApplicationContext().databaseList()) {
            // A database is kept when its name is the current one or the current one plus
            // "_conference1". Otherwise it is deleted only if it starts with this conference's id
            // and an underscore. With id 42 and current name "42_b", "42_a" is deleted,
            // "42_b_conference1" is kept, and "7_a" belongs to another conference and is left
            // alone.
            if (!mConfig.getDbName().equals(databaseName) && !(mConfig.getDbName() + "_conference1").equals(databaseName)) {
                if (databaseName.startsWith(mConfig.getConferenceId().toString() + "_")) {
                    getApplicationContext().deleteDatabase(databaseName);
                }
            }
        }
    }

    /**
     * Each status goes out as a broadcast and is stored as a string under
     * NOTIFICATION_SYNC_STATUS. The timestamp is refreshed only when resetTimestamp is true.
     */
    public void setSyncStatus(int status, boolean resetTimestamp) {
        if (!mIsSyncCancelled) {
            Log.v(TAG, "setSyncStatus(" + status + ")");
            // send broadcast notification to app classes
            broadcastSyncStatus(status);
            // store sync status in user data
            mConfig.setUserData(NOTIFICATION_SYNC_STATUS, Integer.toString(status));
            if(resetTimestamp) {
                // store current timestamp
                mConfig.setUserData(NOTIFICATION_SYNC_TIMESTAMP, Long.toString(System.currentTimeMillis()));
            }
        }
    }

    public void syncUpdateNotifications() throws Exception {
        if (!mIsSyncCancelled) {
            boolean updateNeeded;
            String lastUpdatedRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig, SyncUpdateNotificationsJob.class);

            // On the sentinel value this runs syncAllData instead, and that queues its own
            // SyncUpdateNotificationsJob on the pool.
            if (lastUpdatedRecordTime.equals("2002-01-01T00:00:00.000000Z")) {
                // conference is synced for first time so sync all data
                syncAllData();
            } else {
                long lastUpdatedRecordMillis = DateUtils.getTimeMillis(lastUpdatedRecordTime);
                long currentTimeMillis = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
                Log.v(TAG, "Updates = " + (currentTimeMillis - lastUpdatedRecordMillis));
                // The comparison is strict. A record 20 minutes old gives 1200000 > 900000 and
                // syncs; one exactly 15 minutes old gives 900000 and does not.
                updateNeeded = (currentTimeMillis - lastUpdatedRecordMillis) > MIN_UPDATE_NOTIFICATIONS_DELAY;

                if (updateNeeded) {
                    new SyncUpdateNotificationsJob(mConfig).execute();
                }
            }
        }
    }

    public void syncDeleteNotifications() throws Exception {
        if (!mIsSyncCancelled) {
            boolean deleteNeeded;

            String lastUpdatedRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig, SyncDeleteNotificationsJob.class);
            long lastUpdatedRecordMillis = DateUtils.getTimeMillis(lastUpdatedRecordTime);
            long currentTimeMillis = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
            Log.v(TAG, "Last updated millis = " + lastUpdatedRecordMillis);
            Log.v(TAG, "Current time millis = " + currentTimeMillis);
            Log.v(TAG, "System current time millis = " + System.currentTimeMillis());
            Log.v(TAG, "Deletes = " + (currentTimeMillis - lastUpdatedRecordMillis));
            // Unlike the update path, the sentinel value here simply forces the delete job and
            // triggers no full data load.
            deleteNeeded = lastUpdatedRecordTime.equals("2002-01-01T00:00:00.000000Z") || (currentTimeMillis - lastUpdatedRecordMillis) > MIN_DELETE_NOTIFICATIONS_DELAY;

            if (deleteNeeded) {
                new SyncDeleteNotificationsJob(mConfig).execute();
            }
        }
    }

    public void syncMyNotifications() throws Exception {
        if (!mIsSyncCancelled) {
            boolean isUpdateRequired;
            if (!mConfig.isAnonymousUser()) {

                String lastUpdatedRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig, SyncMyNotificationsJob.class);

                if (lastUpdatedRecordTime.equals("2002-01-01T00:00:00.000000Z")) {
                    // conference is synced for first time so sync all my user data
                    syncMyStuff();
                } else {
                    long lastUpdatedRecordMillis = DateUtils.getTimeMillis(lastUpdatedRecordTime);
                    long currentTimeMillis = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
                    isUpdateRequired = (currentTimeMillis - lastUpdatedRecordMillis) > MIN_MY_NOTIFICATIONS_DELAY;
                    if (isUpdateRequired) {
                        new SyncMyNotificationsJob(mConfig).execute();
                    }

                    // Meetings are fetched for pages 1 and 2 on every non-first run, whether or
                    // not the throttle above let the notifications job run.
                    String lastMeetingRecordTime = ZSyncResult.getLastUpdatedRecordTime(mConfig, SyncMeetingsJob.class);

                    for (int pageIndex = 1; pageIndex < 3; pageIndex++) {
                        new SyncMeetingsJob(mConfig, pageIndex, lastMeetingRecordTime).execute();
                    }
                }
            }
        }
    }

    public void syncMyStuff() {
        if (!mIsSyncCancelled) {
            Log.v(TAG, "syncMyStuff()");
            // Two worker threads, so jobs run in parallel and finish in no fixed order.
            mExecutor = Executors.newFixedThreadPool(2);

            mExecutor.execute(new SyncMyContactsFromNetworkJob(mConfig));
            mExecutor.execute(new SyncMyContactsFromNetworkJob(mConfig));
            mExecutor.execute(new SyncMyScheduleFromNetworkJob(mConfig));
            mExecutor.execute(new SyncMyExhibitorsFromNetworkJob(mConfig));
            mExecutor.execute(new SyncMyPostersFromNetworkJob(mConfig));
            mExecutor.execute(new SyncPostLikesJob(mConfig));

            String updatedSince = "2001-01-01T00:00:00.000000Z";
            // This loop and the next run for page 1 only. Meetings and notes below cover pages 1
            // and 2.
            for (int pageIndex = 1; pageIndex < 2; pageIndex++) {
                mExecutor.execute(new SyncCheckInsJob(mConfig, pageIndex, updatedSince));
            }

            for (int pageIndex = 1; pageIndex < 2; pageIndex++) {
                mExecutor.execute(new SyncMessagesJob(mConfig, pageIndex, updatedSince));
            }

            for (int pageIndex = 1; pageIndex < 3; pageIndex++) {
                mExecutor.execute(new SyncMeetingsJob(mConfig, pageIndex, updatedSince));
            }

            for (int pageIndex = 1; pageIndex < 3; pageIndex++) {
                mExecutor.execute(new SyncNotesJob(mConfig, pageIndex, updatedSince));
            }

            mExecutor.execute(new SyncMyNotificationsJob(mConfig));

            // shutdown lets queued jobs finish, and the loop below blocks this thread until all of
            // them have ended.
            mExecutor.shutdown();

            while (!mExecutor.isTerminated()) {
                // wait until all jobs have finished
            }

            // Calendar sync starts only after every queued job has ended.
            CalendarHelper helper = new CalendarHelper(mConfig);

            if (helper.isSyncable()) {
                helper.sync();
            }
        }
    }

    public void syncAllData() {
        if (!mIsSyncCancelled) {
            Log.v(TAG, "syncAllData()");

            mExecutor = Executors.newFixedThreadPool(2);

            mExecutor.execute(new SyncJanrainProvidersJob(mConfig));

            mExecutor.execute(new SyncAccountTagsJob(mConfig));
            mExecutor.execute(new SyncSurveysJob(mConfig));

            String updatedSince = "2001-01-01T00:00:00.000000Z";
            // Pages 1 to 20 of users are queued, but exhibitors, events and posters only for pages
            // 1 to 10, giving 50 jobs from this loop.
            for (int pageIndex = 1; pageIndex < 21; pageIndex++) {
                if (pageIndex <= 10) {
                    mExecutor.execute(new SyncExhibitorsJob(mConfig, pageIndex, updatedSince));
                    mExecutor.execute(new SyncEventsJob(mConfig, pageIndex, updatedSince));
                    mExecutor.execute(new SyncPostersJob(mConfig, pageIndex, updatedSince));
                }
                mExecutor.execute(new SyncUsersJob(mConfig, pageIndex, updatedSince));
            }

            for (int pageIndex = 1; pageIndex < 3; pageIndex++) {
                mExecutor.execute(new SyncPostsJob(mConfig, pageIndex, updatedSince));
            }

            mExecutor.execute(new SyncMapsJob(mConfig, 1));
            mExecutor.execute(new SyncUpdateNotificationsJob(mConfig));
            mExecutor.execute(new SyncLocationsJob(mConfig, 1, updatedSince));

            if (!mConfig.isAnonymousUser()) {
                // Meeting slots are fetched only for logged-in users.
                mExecutor.execute(new SyncMeetingSlotsJob(mConfig));
            }

            // Collateral covers pages 1 through 5.
            for (int pageIndex = 1; pageIndex < 6; pageIndex++) {
                mExecutor.execute(new SyncCollateralJob(mConfig, pageIndex, updatedSince));
            }

            mExecutor.shutdown();
            // Blocks until all jobs are done, so syncMyNotifications and later steps only start
            // after the full load.
            while (!mExecutor.isTerminated()) {
                // wait until all jobs have finished
            }
        }
    }

    public void syncMapTilesIfNeeded() {
        SyncMapTilesJob mapTilesJob = new SyncMapTilesJob(mConfig, false);
        mapTilesJob.run();
    }

    public void syncActionsToNetwork() throws Exception {
        // Pending actions are pushed only for logged-in users, and this step does not check the
        // cancel flag.
        if (!mConfig.isAnonymousUser()) {
            Action.syncAll(mConfig);
        }
    }

    public void broadcastSyncStatus(int status) {
        Log.v(TAG, "broadcasting status = " + status);
        Intent syncStatusIntent = new Intent(SYNC_STATUS_INTENT);
        // The status goes out as an int extra, while setSyncStatus stores the same key in user
        // data as a string.
        syncStatusIntent.putExtra(NOTIFICATION_SYNC_STATUS, status);
        sendBroadcast(syncStatusIntent);
    }
}
