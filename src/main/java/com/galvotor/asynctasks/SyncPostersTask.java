/*
 * Pulls posters in the background. For a non-anonymous user it first downloads that user's own
 * posters. It then fetches pages of posters changed since the last recorded sync, and finally
 * syncs collateral with the same page limit. Any exception ends the run, and the task always
 * returns null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.ZSyncResult;

public class SyncPostersTask extends DataSyncTask {

  public SyncPostersTask(Config config) {
    super(config);
  }

  @Override
  protected Result doInBackground(Void... voids) {

    try {
      if(!getConfig().isAnonymousUser()) {
        new SyncMyPostersFromNetworkJob(getConfig()).execute();
      }

      final int MP_MAX_PAGE = 5;

      String updatedSince = ZSyncResult.getLastUpdatedRecordTime(getConfig(), SyncPostersJob.class);

      // Pages 1 to 5 are requested in order, all with the same updatedSince. The loop stops at the
      // first page that downloads nothing: if page 3 returns zero records, pages 4 and 5 are never
      // requested.
      for(int page = 1; page <= MP_MAX_PAGE; page++) {
        SyncJob syncJob = new SyncPostersJob(getConfig(), page, updatedSince);
        syncJob.execute();

        if(syncJob.getDownloadCount() <= 0) {
          break;
        }
      }

      Collateral.sync(getConfig(), MP_MAX_PAGE);
    } catch(Exception e) {
    }

    return null;
  }
}
