/*
 * Fetches the disabled action types and saves them into the app config rather than a model table,
 * then records how many arrived and the current time as the stamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;

import java.util.List;

public class SyncDisabledActionTypesJob extends SyncJob {

    public SyncDisabledActionTypesJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        List<ActionTypeDisabledDTO> types = getService().disabledActions().body();
        getConfig().saveDisabledTypes(types);
        mSyncResult.setDownloadCount(types.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
