/*
 * Downloads all UI sections and stores them with UiSection.createOrUpdate. It records the count
 * and the current device time, since the request carries no page or timestamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.UiSection;

import java.util.List;

public class SyncUiSectionsJob extends SyncJob {
    public SyncUiSectionsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<UiSectionDTO> sections = getService().uiSections().body();

        UiSection.createOrUpdate(getConfig(), sections);

        mSyncResult.setDownloadCount(sections.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
