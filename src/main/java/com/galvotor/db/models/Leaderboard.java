/*
 * Stores leaderboard DTOs in one batch passed the names "users" and "leaderboard". It starts a
 * SyncLeaderboardJob only when DateUtils.compare ranks a given timestamp above the last one
 * recorded for that job.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncLeaderboardJob;
import com.galvotor.db.models.gen.BaseLeaderboard;
import com.galvotor.db.readers.LeaderboardReader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Leaderboard extends BaseLeaderboard {

    public static void createOrUpdate(AppConfig config, List<LeaderboardDTO> leaderboardEntries) throws Exception {
        LeaderboardReader reader = new LeaderboardReader(config);
        List<DbOperation> operations = reader.parse(leaderboardEntries);
        config.getDbHelper().batchProcess(operations, "users", "leaderboard");
    }

    /**
     * Runs the job only when DateUtils.compare returns exactly 1 for lastUpdated against the
     * recorded time; 0, -1 or any other result leave it idle.
     */
    public static void sync(AppConfig config, String lastUpdated) throws Exception {
        String myLastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncLeaderboardJob.class);
        if (DateUtils.compare(lastUpdated, myLastUpdated) == 1) {
            new SyncLeaderboardJob(config).execute();
        }
    }

    /**
     * Lowest rank value first.
     */
    public static final List<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();
        SORT_OPTIONS.add("leaderboard.rank ASC");
    }
}
