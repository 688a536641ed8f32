/*
 * Syncs posts and then post likes in the background, starting from the last recorded post update
 * time. When not forced, the sync is skipped if that time is recent. Exceptions are logged, and
 * the task always returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;

public class SyncPostsTask extends DataSyncTask {
  /**
   * Minimum age in milliseconds of the last post sync before a non-forced run does any work;
   * 120000 ms is two minutes.
   */
  public static final long MIN_DELAY = 120000;

  private boolean forceSync = true;

  public SyncPostsTask(Config config, boolean forceSync) {
    super(config);

    this.forceSync = forceSync;
  }

  public SyncPostsTask(Config config) {
    this(config, true);
  }

  @Override
  protected Result doInBackground(Void... voids) {

    try {
      final int SP_MAX_PAGE = 1;

      String updatedSince = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncPostsJob.class);
      long lastSyncMilis = DateUtils.getTimeMillis(updatedSince);
      long nowMillis = DateUtils.getTimeMillis(DateUtils.getCurrentTime());
      long delta = nowMillis - lastSyncMilis;

      // Forced runs always sync. Otherwise a last sync 90000 ms ago gives a delta below 120000,
      // and the whole block is skipped, likes included.
      if(forceSync || delta > MIN_DELAY) {
        // With a page limit of 1 only page 1 is ever requested, so the break only takes effect if
        // the limit is raised.
        for(int page = 1; page <= SP_MAX_PAGE; page++) {
          SyncJob syncJob = new SyncPostsJob(getConfig(), page, updatedSince);
          syncJob.execute();

          if(syncJob.getDownloadCount() <= 0) {
            break;
          }
        }

        SyncJob syncJob = new SyncPostLikesJob(getConfig());
        syncJob.execute();
      }
    } catch(Exception e) {
      Log.e(this.getClass().getName(), e.toString(), e);
    }

    return null;
  }
}
