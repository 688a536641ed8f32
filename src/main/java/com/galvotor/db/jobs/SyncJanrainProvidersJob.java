/*
 * Downloads the provider list and records its size before JanrainProvider.recreate runs, so the
 * count is still saved if recreate throws. No stamp is set.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.JanrainProvider;

import java.util.List;

public class SyncJanrainProvidersJob extends SyncJob {

    public SyncJanrainProvidersJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        List<JanrainProviderDTO> providers = getService().janrainProviders().body();
        mSyncResult.setDownloadCount(providers.size());
        JanrainProvider.recreate(getConfig(), providers);
    }
}
