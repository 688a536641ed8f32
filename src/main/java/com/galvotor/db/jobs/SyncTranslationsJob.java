/*
 * Downloads all translations and passes them to AppConfig.saveTranslations, then records the count
 * and the current device time, since the request takes no page or timestamp.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;

import java.util.List;

public class SyncTranslationsJob extends SyncJob {
    public SyncTranslationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<TranslationDTO> translations = getService().translations().body();

        getConfig().saveTranslations(translations);

        mSyncResult.setDownloadCount(translations.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }

    public interface TranslationDTOHandler {
        void create(AppConfig config, List<TranslationDTO> translations);
    }
}
