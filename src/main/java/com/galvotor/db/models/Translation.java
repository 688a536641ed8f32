/*
 * Runs the translations sync job only when the given update time compares as newer than the last
 * recorded time for that job.
 */
package com.galvotor.db.models;

import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncTranslationsJob;

public class Translation {
    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncTranslationsJob.class);

        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncTranslationsJob(config).execute();
        }
    }
}
