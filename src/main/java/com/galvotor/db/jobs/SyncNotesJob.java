/*
 * Downloads one page of notes changed since the given timestamp, stores them with
 * Note.createOrUpdate, and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Note;

import java.util.List;

public class SyncNotesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncNotesJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<NoteDTO> notes = getService().notes(mPage, mLastUpdated).body();

        Note.createOrUpdate(getConfig(), notes);

        mSyncResult.setDownloadCount(notes.size());
        // Only periodic syncs take the last note's updatedOn as the last-updated time; the empty
        // check keeps get(size - 1) from failing.
        if (!notes.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(notes.get(notes.size() - 1).updatedOn);
        }
    }
}
