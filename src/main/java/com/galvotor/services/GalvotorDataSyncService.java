/*
 * Runs the first full sync of one conference's data on the IntentService worker thread, after an
 * intent that carries a conference id. onHandleIntent builds a Config for that conference and,
 * only when an account exists and Config reports a first sync is required, wipes the local
 * database and calls sync(). sync() logs in if needed, tries a whole-database download, runs a
 * fixed series of sync jobs, registers two periodic sync-adapter syncs and finally records and
 * broadcasts the outcome. mConfig and mContext are set in onHandleIntent and must be set before
 * any other method here is called.
 */
package com.galvotor.services;

import android.accounts.Account;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.asynctasks.SyncCurrentUserTask;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncJanrainProvidersJob;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMyExhibitorsJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.dbext.ConferenceDbDownloader;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.syncadapters.ConferenceSyncAdapter;
import com.galvotor.util.Log;

public class GalvotorDataSyncService extends IntentService {

    public static final String TAG = "GalvotorDataSyncService";
    public static final String CONFERENCE_ID_KEY = "conference_id";
    public static final String SYNC_FINISHED_INTENT = "SYNC_FINISHED_INTENT";

    public static final int SYNC_NOT_YET_STARTED = 0;
    public static final int SYNC_STARTED = 1;
    public static final int SYNC_FINISHED = 2;

    private Config mConfig;
    private Context mContext;

    public GalvotorDataSyncService() {
        super("GalvotorDataSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields -1, so an intent without a conference id does nothing at all.
        Long conferenceId = intent.getLongExtra(CONFERENCE_ID_KEY, -1);

        if (conferenceId != -1) {
            mContext = getApplicationContext();
            mConfig = new Config(mContext, conferenceId);
            // Without an account nothing is reset, synced or broadcast, so listeners waiting for
            // SYNC_FINISHED_INTENT get no reply.
            if (mConfig.getAccount() != null) {
                // sync required for first time?
                if (mConfig.isFirstSyncRequired(mConfig.getConferenceId())) {
                    resetDatabase();
                    sync();
                } else {
                    Log.v(TAG, "------------------------------->Skipping Duplicate GalvotorDataSyncService <------------------------");
                }
            }
        }
    }

    public void resetDatabase() {
        // The helper is closed right after the reset so sync() starts against a fresh, empty
        // database for this conference's DB name.
        ConferenceSQLiteOpenHelper helper = ConferenceSQLiteOpenHelper.getInstance(mContext, mConfig.getDbName());
        helper.resetDatabase();
        helper.close();
    }

    public void sync() {
        // Status is marked started before any network work, and broadcastSyncStatus later
        // overwrites it with finished on success or not-started on failure.
        mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_STARTED);
        boolean requireDownloadDatabase;

        try {
            // Only logged-in users of a private series app log in again here, so later jobs can
            // use the token this stores in Config.
            if (!mConfig.isAnonymousUser()) {
                if (mConfig.isPrivateSeriesApp()) {
                    loginToConference();
                }
            }
            //check and try downloading database
            requireDownloadDatabase = !downloadDatabase();

            // My-exhibitors sync runs whether or not the database download succeeded.
            syncMyExhibitors();

            // Menu items and UI sections are fetched one by one only when the download failed.
            if (requireDownloadDatabase) {
                syncMenuItems();
                syncUiSections();
            }

            // Any exception from one of these jobs skips every job after it, including
            // setupPeriodicSync, and the catch below records the sync as not started.
            syncAccountTags();
            syncTranslations();
            syncDisabledActionTypes();
            syncBanners();
            syncJanrainProviders();
            syncLeaderboard();
            syncCurrentUser();
            syncMeetingSlots();
            setupPeriodicSync();
            //broadcast status after finishing first conference sync actions
            broadcastSyncStatus(true);
        } catch (Exception exp) {
            Log.e(TAG, exp.toString(), exp);
            broadcastSyncStatus(false);
        }
    }


    /**
     * A null user or an empty token leaves the stored token unchanged, and this method throws
     * nothing of its own, so a failed login does not stop sync().
     */
    public void loginToConference() {
        Galvotor galvotor = Galvotor.getInstance(mConfig);
        LoginForm loginForm = new LoginForm();
        loginForm.setEmail(mConfig.getEmail());
        loginForm.setPassword(mConfig.getPassword());
        UserDTO loggedInUser = AuthUtils.login(galvotor, loginForm);
        if (loggedInUser != null) {
            if (!TextUtils.isEmpty(loggedInUser.token)) {
                mConfig.setToken(loggedInUser.token);
            }
        }
    }

    public void syncMyExhibitors() throws Exception {
        if (!mConfig.isAnonymousUser()) {
            SyncMyExhibitorsJob job = new SyncMyExhibitorsJob(mConfig);
            job.execute();
        }
    }

    /**
     * The broadcast carries no extras, so receivers must read the outcome from Config's first-sync
     * status.
     */
    public void broadcastSyncStatus(boolean successful) {
        try {
            Log.v(TAG, "syncSuccessful = " + successful);
            if (successful)
                mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_FINISHED);
            else
                mConfig.setFirstSyncStatus(mConfig.getConferenceId(), SYNC_NOT_YET_STARTED);
        } catch (Exception exp) {
            // A failure to store the status is only logged, and the broadcast below is still sent.
            Log.e(TAG, exp.toString(), exp);
        }

        Intent syncStatusIntent = new Intent(SYNC_FINISHED_INTENT);
        sendBroadcast(syncStatusIntent);
    }

    public void syncAccountTags() throws Exception {
        SyncAccountTagsJob job = new SyncAccountTagsJob(mConfig);
        job.execute();
    }

    public void syncMenuItems() throws Exception {
        SyncMenuItemsJob job = new SyncMenuItemsJob(mConfig);
        job.execute();
    }

    public void syncTranslations() throws Exception {
        SyncTranslationsJob job = new SyncTranslationsJob(mConfig);
        job.execute();
    }

    public void syncDisabledActionTypes() throws Exception {
        SyncDisabledActionTypesJob job = new SyncDisabledActionTypesJob(mConfig);
        job.execute();
    }

    public void syncJanrainProviders() throws Exception {
        SyncJanrainProvidersJob job = new SyncJanrainProvidersJob(mConfig);
        job.execute();
    }

    public void syncMeetingSlots() throws Exception {
        SyncMeetingSlotsJob job = new SyncMeetingSlotsJob(mConfig);
        job.execute();
    }

    public void syncBanners() {
        Banner.cacheBanners(mConfig);
    }

    public void syncUiSections() {
        SyncUiSectionsJob job = new SyncUiSectionsJob(mConfig);
        job.run();
    }

    public void syncCurrentUser() {
        SyncCurrentUserTask task = new SyncCurrentUserTask(mConfig);
        task.execute();
    }

    public void syncLeaderboard() throws Exception {
        SyncLeaderboardJob job = new SyncLeaderboardJob(mConfig);
        job.run();
    }

    public void setupPeriodicSync() {
        // ContentResolver.addPeriodicSync takes its period in seconds: 60*60*6 is 21600 s for
        // notifications, and the 60*60*2 below is 7200 s for actions.
        int SYNC_INTERVAL = 60 * 60 * 6; // 6 hours
        long SYNC_START_DELAY = 1000 * 60 * 10; // 10 minutes
        int syncType = ConferenceSyncAdapter.SYNC_TYPE_NOTIFICATIONS;
        Account account = mConfig.getAccountWithError();
        Bundle bundle = new Bundle();
        // The two bundles differ in SYNC_TYPE_KEY, so the same account and authority get two
        // separate periodic syncs rather than one replacing the other.
        bundle.putBoolean(BaseSyncAdapter.PERIODIC_SYNC_KEY, true);
        bundle.putInt(ConferenceSyncAdapter.SYNC_TYPE_KEY, syncType);
        // Earliest start is now plus 600000 ms, handed to the sync adapter as a timestamp in the
        // extras.
        bundle.putLong(BaseSyncAdapter.MIN_SYNC_START_KEY, System.currentTimeMillis() + SYNC_START_DELAY);
        ContentResolver.addPeriodicSync(account, "com.galvotor.software.contentproviders.ConferenceProvider", bundle, SYNC_INTERVAL);

        syncType = ConferenceSyncAdapter.SYNC_TYPE_ACTIONS;
        SYNC_INTERVAL = 60 * 60 * 2; // 2 hours
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(BaseSyncAdapter.PERIODIC_SYNC_KEY, true);
        bundle2.putInt(ConferenceSyncAdapter.SYNC_TYPE_KEY, syncType);
        bundle2.putLong(BaseSyncAdapter.MIN_SYNC_START_KEY, System.currentTimeMillis() + SYNC_START_DELAY);
        ContentResolver.addPeriodicSync(account, "com.galvotor.software.contentproviders.ConferenceProvider", bundle2, SYNC_INTERVAL);
    }

    //try downloading the conference database, returns true on success
    public boolean downloadDatabase() {
        ConferenceDbDownloader dbDownloader = new ConferenceDbDownloader(mConfig);
        // A false result makes sync() fall back to fetching menu items and UI sections itself.
        return dbDownloader.execute();
    }

}
