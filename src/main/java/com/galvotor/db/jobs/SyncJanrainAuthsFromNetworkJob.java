/*
 * Downloads the full list of auth records and rebuilds the local set through JanrainAuth.recreate,
 * recording the count but setting no last-updated stamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.JanrainAuthDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.JanrainAuth;

import java.util.List;

public class SyncJanrainAuthsFromNetworkJob extends SyncJob {

    public SyncJanrainAuthsFromNetworkJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        List<JanrainAuthDTO> janrainAuths = getService().janrainAuths().body();
        JanrainAuth.recreate(getConfig(), janrainAuths);
        mSyncResult.setDownloadCount(janrainAuths.size());
    }
}
