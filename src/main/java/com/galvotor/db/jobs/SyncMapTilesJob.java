/*
 * Downloads map tiles through SyncMapTilesHelper when asked to, then stamps the result with the
 * current time whether or not tiles were fetched.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;

public class SyncMapTilesJob extends SyncJob {

    /**
     * True forces a download; false downloads only when the helper's target folder is missing. The
     * one-argument constructor defaults to true.
     */
    private boolean mOverrideTiles;

    public SyncMapTilesJob(final AppConfig appConfig) {
        super(appConfig);
        mOverrideTiles = true;
    }

    public SyncMapTilesJob(final AppConfig appConfig, boolean overrideTiles) {
        super(appConfig);
        mOverrideTiles = overrideTiles;
    }

    @Override
    public void sync() throws Exception {
        SyncMapTilesHelper helper = new SyncMapTilesHelper(getConfig());
        if (mOverrideTiles || !helper.targetFolderExists()) {
            helper.syncTiles();
        }
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
