/*
 * Downloads all leads for the exhibitor id read from the config at sync time, stores them through
 * Lead.createOrUpdate, and records the count and the current time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Lead;

import java.util.List;

public class SyncLeadsJob extends SyncJob {

    public SyncLeadsJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        Long exhibitorId = getConfig().getExhibitorId();
        List<LeadDTO> leads = getService().leads(exhibitorId).body();
        Lead.createOrUpdate(getConfig(), leads);
        mSyncResult.setDownloadCount(leads.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
