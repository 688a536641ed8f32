/*
 * Downloads one page of posts for the configured exhibitor, changed since the given timestamp, and
 * stores them with Post.createOrUpdate. It records the count and, on periodic syncs, the last
 * post's updatedOn.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Post;

import java.util.List;

public class SyncPostNotesJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncPostNotesJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        Long exhibitorId = getConfig().getExhibitorId();
        // getExhibitorId returns a boxed Long; when it is null the job makes no request and leaves
        // the sync result untouched.
        if (exhibitorId != null) {
            List<PostDTO> posts = getService().postNotes(mPage, mLastUpdated, exhibitorId).body();

            Post.createOrUpdate(getConfig(), posts);

            mSyncResult.setDownloadCount(posts.size());
            // The empty check guards get(size - 1), and non-periodic syncs never set the
            // last-updated time.
            if (!posts.isEmpty() && isPeriodicSync()) {
                mSyncResult.setLastUpdatedRecordTime(posts.get(posts.size() - 1).updatedOn);
            }
        }
    }
}
