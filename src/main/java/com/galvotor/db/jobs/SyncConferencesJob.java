/*
 * Downloads conferences with a client built from the parent conference config, not this job's own
 * config, and stores them through Conference.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Conference;

import java.util.ArrayList;
import java.util.List;

public class SyncConferencesJob extends SyncJob {

    /**
     * Null selects the fetch-every-page loop; any other value is the single page to request.
     */
    private Integer page;

    public SyncConferencesJob(final AppConfig appConfig, Integer page) {
        super(appConfig);
        this.page = page;
    }

    @Override
    public void sync() throws Exception {
        Galvotor client = Galvotor.getInstance(getConfig().getParentConferenceConfig());
        if (page == null) {
            int i = 1;
            int downloadCount = 0;
            List<ConferenceDTO> conferences = new ArrayList<>();
            // Pages are requested from 1 upward and gathered until the first empty page, and only
            // then is the whole list stored. A failure midway stores nothing. For example, pages
            // of 20, 20, 5 and then 0 store 45 conferences after four requests.
            while (true) {
                List<ConferenceDTO> subSet = client.getService().conferences(i).body();
                downloadCount += subSet.size();
                conferences.addAll(subSet);
                if (subSet.isEmpty()) {
                    Conference.createOrUpdate(getConfig(), conferences);
                    mSyncResult.setDownloadCount(downloadCount);
                    break;
                }
                i++;
            }

        } else {
            List<ConferenceDTO> conferences = client.getService().conferences(page).body();
            Conference.createOrUpdate(getConfig(), conferences);
            mSyncResult.setDownloadCount(conferences.size());
        }
    }

    /**
     * Returning true makes execute skip saving this job's sync result.
     */
    @Override
    public boolean skipSavingResult() {
        return true;
    }
}
