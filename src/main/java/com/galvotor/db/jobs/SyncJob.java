/*
 * Base for the sync jobs here. Subclasses implement sync(), and execute() wraps it with a
 * cancellation check, start and finish times, error capture and saving of a per-job sync result.
 * The constructor snapshots the user, conference and exhibitor ids from the config. During sync(),
 * subclasses fill mSyncResult with counts and timestamps. run() suits an executor and swallows
 * exceptions after printing them, while execute() rethrows them to direct callers.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.ErrorUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZSyncResult;

import java.util.HashMap;
import java.util.Set;

public abstract class SyncJob implements Runnable {

    public static final String CONFERENCE_ID_KEY = "conference_id";
    private static final String TAG = "SyncJob";

    /**
     * This is true unless the params constructor found a key outside the periodic key set. Several
     * subclasses record a last-updated stamp only when it holds.
     */
    public boolean isPeriodicSync() {
        return mIsPeriodicSync;
    }

    private boolean mIsPeriodicSync = true;
    private AppConfig mConfig;
    private Long mUserId;
    private Long mConferenceId;
    private Long mExhibitorId;
    private boolean mIsExhibitorApp;
    protected ZSyncResult mSyncResult;
    private boolean mIsSyncCanceled = false;
    private HashMap<String, String> mParams;

    /**
     * The job stays periodic only if every param key is in periodicSyncKeys. A single other key
     * marks it non-periodic; for example, keys {page, filter} checked against {page} give false.
     */
    public SyncJob(final AppConfig appConfig, final HashMap<String, String> params, Set<String> periodicSyncKeys) {
        this(appConfig);
        mParams = params;
        for (String key : params.keySet()) {
            if (!periodicSyncKeys.contains(key)) {
                mIsPeriodicSync = false;
                break;
            }
        }
    }

    /**
     * The ids are read once here, so later config changes are not reflected by getUserId,
     * getConferenceId or getExhibitorId.
     */
    public SyncJob(final AppConfig appConfig) {
        mConfig = appConfig;
        mUserId = mConfig.getUserId();
        mConferenceId = mConfig.getConferenceId();
        mExhibitorId = mConfig.getExhibitorId();
    }

    public SyncJob(final AppConfig appConfig, final HashMap<String, String> params) {
        this(appConfig);
        mParams = params;
    }

    public abstract void sync() throws Exception;

    public Galvotor getClient() {
        return Galvotor.getInstance(mConfig);
    }

    public GalvotorService getService() {
        return getClient().getService();
    }

    public Long getConferenceId() {
        return mConferenceId;
    }

    public Long getExhibitorId() {
        return mExhibitorId;
    }

    public AppConfig getConfig() {
        return mConfig;
    }

    public boolean isExhibitorApp() {
        return mIsExhibitorApp;
    }

    public Long getUserId() {
        return mUserId;
    }

    /**
     * Creates the result once, labelled with the concrete class's simple name and the params.
     * Later calls keep the existing result, so execute can be called after a subclass has set one
     * up.
     */
    public void initSyncResult() {
        if (mSyncResult == null) {
            mSyncResult = new ZSyncResult(mConfig, this.getClass().getSimpleName(), getParams());
        }
    }

    /**
     * Runnable entry point. Exceptions from execute are printed and not propagated, so call
     * execute directly to observe a failure.
     */
    public void run() {
        try {
            this.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() throws Exception {
        initSyncResult();

        // When the config requests cancellation, the job is marked canceled, sync never runs and
        // no start, finish or save happens.
        if (mConfig.shouldCancelSync()) {
            mIsSyncCanceled = true;
        } else {
            mSyncResult.setStart(DateUtils.getCurrentTime());

            /* automatically save the sync result at the end if the process is not canceled */
            try {
                sync();
            } catch (GalvotorError e) {
                e.printStackTrace();
                // For a signed-in user, an unauthorized error clears the stored auth token. The
                // server's error body goes on the result and the error is rethrown.
                if (!mConfig.isAnonymousUser() && e.isUnauthorizedError()) {
                    mConfig.clearAuthTokenSilently();
                }
                mSyncResult.setException(e.getErrorBody());
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure records its text plus its stack trace on the result before
                // being rethrown.
                mSyncResult.setException(e.toString() + "\n" +  ErrorUtils.stackTraceString(e));
                throw e;
            } finally {
                // This runs on both success and failure, so the finish time and the save still
                // happen when sync throws. The only exception is a subclass whose skipSavingResult
                // returns true.
                if (!isSyncCanceled()) {
                    mSyncResult.setFinish(DateUtils.getCurrentTime());
                    if (!skipSavingResult()) {
                        mSyncResult.save();
                    }
                }
            }
        }
    }

    public boolean isSyncCanceled() {
        return mIsSyncCanceled;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * Returns -1 while execute has not yet created the result.
     */
    public int getDownloadCount() {
        return mSyncResult != null ? mSyncResult.getDownloadCount() : -1;
    }

    /**
     * The canonical name is null for anonymous or local subclasses.
     */
    public final String getLogTag() {
        return this.getClass().getCanonicalName();
    }

    public ZSyncResult getSyncResult() {
        return mSyncResult;
    }

    /**
     * Subclasses override this to return true when their result should not be persisted.
     */
    public boolean skipSavingResult() {
        return false;
    }

}
