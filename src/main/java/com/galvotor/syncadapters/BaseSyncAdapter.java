/*
 * Base for sync adapters. onPerformSync builds a fresh Config and routes each request to one of
 * four abstract hooks, chosen from the extras bundle. It turns any exception a hook throws into
 * SyncResult counters, token handling or sync cancellation. The helper getters read ids and
 * options from the same extras and fall back to Config, so they need mConfig, which is set only
 * once onPerformSync starts.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.SQLException;
import android.net.ParseException;
import android.os.Bundle;

import com.galvotor.api.GalvotorError;
import com.galvotor.config.AccountNotFoundException;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

import java.io.IOException;

public abstract class BaseSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "BaseSyncAdapter";
    private static final boolean NOTIFY_AUTH_FAILURE = true; 
    private Config mConfig;

    /**
     * 10 * 60 * 1000 = 600,000 milliseconds.
     */
    public final static long TEN_MINS = 10 * 60 * 1000;
    public static String MANUAL_SYNC_KEY = "MANUAL_SYNC_KEY";
    public static String PERIODIC_SYNC_KEY = "PERIODIC_SYNC_KEY";
    public static String MIN_SYNC_START_KEY = "MIN_SYNC_START_KEY";
    public static String SYNC_TYPE_KEY = "SYNC_TYPE_KEY";
    public static String CONFERENCE_ID_KEY = "conference_id";
    public static String EXHIBITOR_ID_KEY = "exhibitor_id";
    public static String TERMS_KEY = "terms";
    public static String SYNC_CLASS = "sync_class";

    public BaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) {
        Log.v(TAG, getClass().getName() + " => " + extras.toString());
        // Config is rebuilt on every sync, so getConfig returns null before the first sync.
        mConfig = new Config(getContext().getApplicationContext());

        try {
            // Priority is manual, then upload, then periodic. A periodic request whose minimum
            // start time is still in the future falls through to performSync.
            if (extras.getBoolean(MANUAL_SYNC_KEY)) {		
                performManualSync(account, extras, authority, provider, result);
            } else if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)) {
                performUploadOnlySync(account, extras, authority, provider, result);
            } else if (extras.getBoolean(PERIODIC_SYNC_KEY) && !didSyncJustFinish(extras)) {
                performAutomaticSync(account, extras, authority, provider, result);
            } else {
                performSync(account, extras, authority, provider, result);
            }
        } catch (AuthenticatorException e) {
            Log.v(TAG, e.toString(), e);
            result.stats.numAuthExceptions++;
        } catch (OperationCanceledException e) {
            Log.v(TAG, e.toString(), e);
        } catch (IOException e) {
            Log.v(TAG, e.toString(), e);
            result.stats.numIoExceptions++;
        } catch (ParseException e) {
            Log.v(TAG, e.toString(), e);
            result.stats.numParseExceptions++;
        } catch (GalvotorError e) {
            // For signed-in users, an unauthorized error drops the cached token and tries to
            // refresh it. A refresh failure is ignored so this handler never throws. Anonymous
            // users record no stats.
            Log.v(TAG, e.toString(), e);
            if (!mConfig.isAnonymousUser()) {
                if (e.isUnauthorizedError()) {
                    mConfig.invalidateAuthToken();
                    try {
                        mConfig.updateAuthToken(false);
                    } catch (Exception ex) {
                    }
                    result.stats.numAuthExceptions++;
                } else {
                    result.stats.numIoExceptions++;	
                }	
            }
        } catch (IllegalStateException e) {
            Log.v(TAG, e.toString(), e);
        } catch (SQLException e) {
            Log.v(TAG, e.toString(), e);
            result.stats.numParseExceptions++;
        } catch (AccountNotFoundException e) {
            Log.v(TAG, e.toString(), e);
            // The account has been deleted so cancel the underlying sync now
            ContentResolver.cancelSync(account, null);
        } catch (Exception e) {
            Log.v(TAG, e.toString(), e);
            ContentResolver.cancelSync(account, null);
        }
    }

    /**
     * -1 means the key is absent, e.g. an empty bundle yields Config's conference id. This must
     * run after onPerformSync has set mConfig.
     */
    public Long getConferenceId(Bundle extras) {
        Log.v(TAG, "Bundle = " + extras);
        Long conferenceId = extras.getLong(CONFERENCE_ID_KEY, -1);
        if (conferenceId == -1) {
            Log.v(TAG, "ConferenceId = " + mConfig.getConferenceId());
            conferenceId = mConfig.getConferenceId();
        }

        return conferenceId;
    }

    public Long getExhibitorId(Bundle extras) {
        Log.v(TAG, "Bundle = " + extras);
        Long exhibitorId = extras.getLong(EXHIBITOR_ID_KEY, -1);
        if (exhibitorId == -1) {
            Log.v(TAG, "ExhibitorId = " + mConfig.getExhibitorId());
            exhibitorId = mConfig.getExhibitorId();
        }

        return exhibitorId;
    }

    /**
     * Returns -1 when no sync type was supplied.
     */
    public int getSyncType(Bundle extras) {
        return extras.getInt(SYNC_TYPE_KEY, -1);
    }

    public String getSyncClass(Bundle extras) {
        return extras.getString(SYNC_CLASS);
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * True only while the current time is before MIN_SYNC_START_KEY. A missing key gives -1, so
     * the result is false.
     */
    public boolean didSyncJustFinish(Bundle extras) {
        long periodicSyncStart = extras.getLong(MIN_SYNC_START_KEY , -1);
        return System.currentTimeMillis() < periodicSyncStart;
    }

    /**
     * Any exception a hook throws is logged and mapped by onPerformSync.
     */
    public abstract void performSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) throws Exception;
    public abstract void performAutomaticSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) throws Exception;
    public abstract void performManualSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) throws Exception;
    public abstract void performUploadOnlySync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult result) throws Exception;

}
