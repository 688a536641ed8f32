/*
 * Requests survey pages starting at 1 until an empty page comes back, collects every survey, then
 * rebuilds local storage once from the whole set with Survey.recreate. It records the total count
 * and the current device time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Survey;

import java.util.ArrayList;
import java.util.List;

public class SyncSurveysJob extends SyncJob {
    public SyncSurveysJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<SurveyDTO> surveys = new ArrayList<>();

        int page = 1;
        // Fetch pages until an empty one is returned
        while (true) {
            // One extra request is always made to see the empty page; for example pages of 10 and
            // 3 surveys then an empty third page give 13 surveys after 3 requests.
            List<SurveyDTO> tmpSurveys = getService().surveys(page).body();
            if (tmpSurveys.isEmpty()) {
                break;
            }
            surveys.addAll(tmpSurveys);
            page++;
        }

        // Recreating only after all pages are gathered means the rebuild uses the complete list,
        // not a single page.
        Survey.recreate(getConfig(), surveys);

        mSyncResult.setDownloadCount(surveys.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
