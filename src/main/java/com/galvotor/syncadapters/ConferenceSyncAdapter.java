/*
 * Routes each sync request for a conference to the jobs that download one kind of data.
 * performManualSync reads a sync type and conference id from the extras, builds a Config for that
 * conference and calls one sync method; automatic syncs take the same path. Most incremental syncs
 * read a last-updated time from ZSyncResult and fetch numbered pages from 1 until a page downloads
 * nothing or a page cap is reached. A first sync instead queues a fixed number of pages on a
 * two-thread pool kept in mExecutor, which onSyncCanceled shuts down. performSync only syncs the
 * user's actions, and only after the conference's first sync is complete.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncDeleteNotificationsJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.jobs.SyncMeetingSlotsJob;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyNotificationsJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.jobs.SyncUpdateNotificationsJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConferenceSyncAdapter extends BaseSyncAdapter {

	private static final String TAG = "ConferenceSyncAdapter";
	/**
	 * Boolean extras key read only in the core-data case; when true, performFirstSync runs instead
	 * of the incremental syncCoreData.
	 */
	public static final String FIRST_SYNC_KEY = "first_sync_key";

	public static final String SYNC_TYPE = "ConferenceSyncAdapter";
	/**
	 * Sync type values carried in the extras and matched by the switch in performManualSync; a
	 * value with no case there falls out of the switch and nothing runs.
	 */
	public static final int SYNC_TYPE_CORE_DATA = 1;
	public static final int SYNC_TYPE_EXHIBITORS = 300;
	public static final int SYNC_TYPE_MY_EXHIBITORS = 301;
	public static final int SYNC_TYPE_MY_SCHEDULE = 400;
	public static final int SYNC_TYPE_MY_CONTACTS = 500;
    public static final int SYNC_TYPE_MAPS = 600;
    public static final int SYNC_TYPE_LOCATIONS = 601;
	public static final int SYNC_TYPE_MESSAGES = 700;
	public static final int SYNC_TYPE_MEETINGS = 800;
	public static final int SYNC_TYPE_NOTIFICATIONS = 900;
    public static final int SYNC_TYPE_TRANSLATIONS = 1000;
    public static final int SYNC_TYPE_DISABLED_ACTION_TYPES = 1100;
	public static final int SYNC_TYPE_BANNERS = 1200;
	public static final int SYNC_TYPE_MY_NOTIFICATIONS = 1300;
	public static final int SYNC_TYPE_UPDATE_NOTIFICATIONS = 1400;
	public static final int SYNC_TYPE_DELETE_NOTIFICATIONS = 1500;
	public static final int SYNC_TYPE_CALENDAR = 1600;
	public static final int SYNC_TYPE_ACTIONS = 1700;

	/**
	 * Set only by performFirstSync, which replaces it with a new pool each time; it stays null
	 * until then, so onSyncCanceled checks it before use.
	 */
	private ExecutorService mExecutor;
	
	/**
	 * Builds a per-conference key from the id and SYNC_TYPE, for example id 42 gives
	 * "42_ConferenceSyncAdapter"; it differs from FIRST_SYNC_KEY, which is a fixed extras key.
	 */
	public static String getFirstSyncKey(long conferenceId) {
		return (conferenceId  + "_" + ConferenceSyncAdapter.SYNC_TYPE);
	}
	
	public ConferenceSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	@Override
	public void performAutomaticSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) throws Exception {
		// Automatic and manual requests take the same path, so the extras alone decide what is
		// synced.
		this.performManualSync(account, extras, authority, provider, syncResult);
	}

	@Override
	public void performManualSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) throws Exception {
		int syncType = getSyncType(extras);
		
		// -1 means no sync type was given
		if (syncType != -1) {
			// Config is built for the conference named in extras, not taken from getConfig. The
			// sync methods below read that config.
			Long conferenceId = getConferenceId(extras);
			Config config = new Config(getContext(), conferenceId);
			
			switch(syncType) {
                case SYNC_TYPE_CORE_DATA:
                	// The flag defaults to false, so a core-data request without it runs the
                	// incremental sync; performFirstSync builds its own Config from the extras and
                	// does not use the one made above.
                	if (extras.getBoolean(FIRST_SYNC_KEY, false))
                		performFirstSync(account, extras, authority, provider, syncResult);
                	else {
                		syncCoreData(extras, config);
                	}
                    break;
                case SYNC_TYPE_MY_EXHIBITORS:
                	this.syncMyExhibitors(extras, config);
                    break;
                case SYNC_TYPE_MY_SCHEDULE:
                    this.syncMySchedule(extras, config);
                	break;
                case SYNC_TYPE_MY_CONTACTS:
                	this.syncMyContacts(extras, config);
                    break;
                case SYNC_TYPE_MAPS:
                    this.syncMaps(extras, config);
                    break;
                case SYNC_TYPE_LOCATIONS:
                    this.syncLocations(extras, config);
                    break;
                case SYNC_TYPE_MESSAGES:
                	this.syncMessages(extras, config);
                	break;
                case SYNC_TYPE_MEETINGS:
                	this.syncMeetings(extras, config);
                    break;
				case SYNC_TYPE_NOTIFICATIONS:
					this.syncNotifications(extras, config);
					break;
                case SYNC_TYPE_TRANSLATIONS:
                    this.syncTranslations(extras, config);
                    break;
				case SYNC_TYPE_DISABLED_ACTION_TYPES:
					this.syncDisabledActionTypes(extras, config);
					break;
				case SYNC_TYPE_BANNERS:
					this.syncBanners(extras, config);
					break;
				case SYNC_TYPE_MY_NOTIFICATIONS:
					this.syncMyNotifications(extras, config);
					break;
				case SYNC_TYPE_UPDATE_NOTIFICATIONS:
					this.syncUpdateNotifications(extras, config);
					break;
				case SYNC_TYPE_DELETE_NOTIFICATIONS:
					this.syncDeleteNotifications(extras, config);
					break;
				case SYNC_TYPE_CALENDAR:
					this.syncCalendar(extras, config);
					break;
				case SYNC_TYPE_ACTIONS:
					this.syncActions(extras, config);
					break;
			}
		}
	}

	@Override
	public void performSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) throws Exception {
		// Unlike performManualSync, this takes the adapter's own config, and it does nothing
		// unless that config and the conference id are both non-null and the first sync for that
		// id is complete.
		Config config = this.getConfig();
		Long conferenceId = getConferenceId(extras);
		
		if ((config != null) && (conferenceId != null) 
				&& config.isFirstSyncComplete(conferenceId)) {
	        /**
	         * Sync User's actions with the server
	         * */
	        this.syncActions(extras, config);
		}
	}

	/**
	 * Upload-only requests are accepted and do nothing.
	 */
	@Override
	public void performUploadOnlySync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) throws Exception {
	}

	public void syncMessages(final Bundle extras, final Config config) throws Exception {
		// Anonymous users get no messages; the same check guards the other per-user syncs below.
		if (!config.isAnonymousUser()) {

			// The since-time is read once before the loop, so every page request uses the same
			// value.
			String updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncMessagesJob.class);

			// The loop bound is 1, so only page 1 is ever requested.
			for (int i = 1; i <= 1; i++) {
				SyncJob job = new SyncMessagesJob(config, i, updatedSince);
				job.execute();
				if (job.getDownloadCount() <= 0)
					break;
			}
		}
	}

	public void syncMyContacts(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
			new SyncMyContactsFromNetworkJob(config).execute();
		}
	}

	public void syncMeetings(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
			String updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncMeetingsJob.class);

			// Fetches at most 5 pages: if pages 1 and 2 return rows and page 3 returns none, three
			// requests are made and the loop ends.
			for (int i = 1; i <= 5; i++) {
				SyncJob job = new SyncMeetingsJob(config, i, updatedSince);
				job.execute();
				if (job.getDownloadCount() <= 0)
					break;
			}
		}
	}

	public void syncMyExhibitors(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
			new SyncMyExhibitorsFromNetworkJob(config).execute();
		}
	}

	public void syncMySchedule(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
			new SyncMyScheduleFromNetworkJob(config).execute();
		}
	}

	public void syncCalendar(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
			CalendarHelper calHelper = new CalendarHelper(config);

			// The calendar is written only when the helper reports it is syncable.
			if (calHelper.isSyncable())
				calHelper.sync();
		}
	}

	public void syncMaps(final Bundle extras, final Config config) throws Exception {
        // Only page 1 of maps is fetched, and the tile job starts only after this job's execute
        // returns.
        SyncMapsJob mapsJob = new SyncMapsJob(config, 1);
		mapsJob.execute();

        SyncMapTilesJob job = new SyncMapTilesJob(config, true);
        job.execute();
	}

	public void syncLocations(final Bundle extras, final Config config) throws Exception {
		// A single page of locations is fetched, starting from the stored since-time.
		String updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncLocationsJob.class);
		SyncJob job = new SyncLocationsJob(config, 1, updatedSince);
		job.execute();
	}

	public void syncNotifications(final Bundle extras, final Config config) throws Exception {
		// Runs the three notification syncs in this order and then meeting slots; each
		// notification sync ends with Notification.processAll, so processAll runs three times, or
		// twice for an anonymous user, whose syncMyNotifications does nothing.
		syncMyNotifications(extras, config);
		syncDeleteNotifications(extras, config);
		syncUpdateNotifications(extras, config);
		new SyncMeetingSlotsJob(config).execute();


	}

	public void syncTranslations(final Bundle extras, final Config config) throws Exception {
        SyncJob job = new SyncTranslationsJob(config);
        job.execute();
    }

	public void syncDisabledActionTypes(final Bundle extras, final Config config) throws Exception {
		SyncJob job = new SyncDisabledActionTypesJob(config);
		job.execute();
	}

	public void syncBanners(final Bundle extras, final Config config) throws Exception {
		// Banners are cached directly through Banner rather than by a job; syncCoreData does the
		// same.
		Banner.cacheBanners(config);
	}


	public void syncCoreData(final Bundle extras, final Config config) throws Exception {

		
		// Timing is printed to standard output as HH:mm:ss in the MST zone; the start time is
		// printed again at the end, beside the end time and the total in seconds.
		long start_time = System.currentTimeMillis();

		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss", Locale.US);
		formater.setTimeZone(TimeZone.getTimeZone("MST"));

		System.out.println("Start Time: " + formater.format(new Date(start_time)));
		
		// These jobs run one after another on this thread with no paging; any exception thrown
		// stops the remaining steps.
		new SyncMenuItemsJob(config).execute();
		new SyncSurveysJob(config).execute();

		Banner.cacheBanners(config);

		new SyncAccountTagsJob(config).execute();
		new SyncUiSectionsJob(config).execute();
		new SyncLeaderboardJob(config).execute();



		String updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncExhibitorsJob.class);
		int i;
		
		// The shared counter is reset by each loop, and each kind of record reads its own
		// since-time first.
		for (i = 1; i <= 5; i++) {
			SyncJob job = new SyncExhibitorsJob(config, i, updatedSince);
			job.execute();
			if (job.getDownloadCount() <= 0)
				break;
		}
		
		updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncEventsJob.class);
		
		for (i = 1; i <= 5; i++) {
			SyncJob job = new SyncEventsJob(config, i, updatedSince);
			job.execute();
			if (job.getDownloadCount() <= 0)
				break;
		}
		
		updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncPostersJob.class);
		
		for (i = 1; i <= 5; i++) {
			SyncJob job = new SyncPostersJob(config, i, updatedSince);
			job.execute();
			if (job.getDownloadCount() <= 0)
				break;
		}
		
		updatedSince = ZSyncResult.getLastUpdatedRecordTime(config, SyncUsersJob.class);

		// Users get a cap of 10 pages, against 5 for exhibitors, events and posters.
		for (i = 1; i <= 10; i++) {
			SyncJob job = new SyncUsersJob(config, i, updatedSince);
			job.execute();
			if (job.getDownloadCount() <= 0)
				break;
		}
		
		long end_time = System.currentTimeMillis();
		long difference = end_time-start_time;

		System.out.println("Start Time: " + formater.format(new Date(start_time)));
		System.out.println("End Time: " + formater.format(new Date(end_time)));
		System.out.println("Total Time: " + ((double) difference / 1000) + " seconds");
	}

	public void performFirstSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) throws Exception {

		int i;
		
		long start_time = System.currentTimeMillis();
		
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss", Locale.US);
		formater.setTimeZone(TimeZone.getTimeZone("MST"));

		System.out.println("Start Time: " + formater.format(new Date(start_time)));
		
		Long conferenceId = getConferenceId(extras);
		Config config = new Config(getContext(), conferenceId);
		
		// Two threads run the page jobs, so at most two downloads are in progress at once.
		mExecutor = Executors.newFixedThreadPool(2);
		
		// A fixed since-time is used instead of the stored ZSyncResult times, so each page job
		// starts from that constant.
		String updatedSince = "2001-01-01T00:00:00.000000Z";
		
		// The numbers of pages queued are 10 exhibitors, 10 events, 10 posters and 20 users, 50 jobs
		// in all, run two at a time in no fixed order.
		for (i = 1; i <= 10; i++) {
			// Every page is queued up front; unlike the incremental loops, nothing stops early
			// when a page comes back empty, so all 50 pages are requested.
			mExecutor.execute(
					new SyncExhibitorsJob(config, i, updatedSince));
		}
		for (i = 1; i <= 10; i++) {
			mExecutor.execute(
					new SyncEventsJob(config, i, updatedSince));
		}
		for (i = 1; i <= 10; i++) {
			mExecutor.execute(new SyncPostersJob(config, i, updatedSince));
		}
		for (i = 1; i <= 20; i++) {
			mExecutor.execute(new SyncUsersJob(config, i, updatedSince));
		}

		// shutdown lets queued jobs finish but accepts no new ones, so the loop below ends once
		// all 50 jobs are done; a shutdownNow from onSyncCanceled also lets it end.
		mExecutor.shutdown();

		// Wait until all queued page jobs have finished
		while (!mExecutor.isTerminated()) {
			
		}
		
		long end_time = System.currentTimeMillis();
		long difference = end_time-start_time;

		System.out.println("Start Time: " + formater.format(new Date(start_time)));
		System.out.println("End Time: " + formater.format(new Date(end_time)));
		System.out.println("Total Time: " + ((double) difference / 1000) + " seconds");
	}
	
	/**
	 * The anonymous check and both calls use the config argument.
	 */
	public void syncMyNotifications(final Bundle extras, final Config config) throws Exception {
		if (!config.isAnonymousUser()) {
            new SyncMyNotificationsJob(config).execute();
            Notification.processAll(config);
		}
	}

	/**
	 * Unlike syncMyNotifications, this runs even for anonymous users. It reads the config
	 * argument.
	 */
	public void syncUpdateNotifications(final Bundle extras, final Config config) throws Exception {

        // Runs for anonymous users too; processAll follows the download so the new rows are
        // handled in the same call.
        new SyncUpdateNotificationsJob(config).execute();
        Notification.processAll(config);
	}
	/**
	 * Has no anonymous check, like syncUpdateNotifications, and likewise calls processAll after
	 * its job.
	 */
	public void syncDeleteNotifications(final Bundle extras, final Config config) throws Exception {

		new SyncDeleteNotificationsJob(config).execute();
		Notification.processAll(config);
	}

	public void syncActions(final Bundle extras, final Config config) throws Exception {

        // Only signed-in users' actions are sent; for anonymous users this does nothing.
        if (!config.isAnonymousUser())
            Action.syncAll(config);
	}

	@Override
	public void onSyncCanceled() {
		// The executor is null if no first sync has run on this adapter instance; shutdownNow
		// drops queued page jobs that have not started.
		if (mExecutor != null) {
			Log.v(TAG, "Shutting down");
			mExecutor.shutdownNow();
		}
		
		// Logged on every cancel, whether or not a pool existed.
		Log.v(TAG, "Got cancel sync request");
	}
}
