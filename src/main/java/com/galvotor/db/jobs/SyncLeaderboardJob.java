/*
 * Fetches the leaderboard entries, stores them and marks the game as enabled in the config.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Leaderboard;

import java.util.List;

public class SyncLeaderboardJob extends SyncJob {

    public SyncLeaderboardJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {

        try {
            List<LeaderboardDTO> entries = getService().leaderboard().body();
            Leaderboard.createOrUpdate(getConfig(), entries);
            mSyncResult.setDownloadCount(entries.size());
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
            // The flag is enabled only after the entries are stored, so an earlier failure leaves
            // it unchanged.
            getConfig().setGameEnabled(true);
        } catch (GalvotorError e) {
            // A client error switches the game off before the rethrow, so the base job still
            // records the failure. Other errors leave the flag unchanged.
            if (e.isClientError()) {
                getConfig().setGameEnabled(false);
            }
            throw e;
        }
    }

}
