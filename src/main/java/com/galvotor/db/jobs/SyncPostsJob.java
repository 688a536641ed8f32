/*
 * Downloads one page of posts changed since the given timestamp, stores them with
 * Post.createOrUpdate, and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Post;

import java.util.List;

public class SyncPostsJob extends SyncJob {
    private int mPage;
    private String mLastUpdated;

    public SyncPostsJob(AppConfig config, int page, String lastUpdated) {
        super(config);

        mPage = page;
        mLastUpdated = lastUpdated;
    }

    @Override
    public void sync() throws Exception {
        List<PostDTO> posts = getService().posts(mPage, mLastUpdated).body();

        Post.createOrUpdate(getConfig(), posts);

        mSyncResult.setDownloadCount(posts.size());
        // The last post's updatedOn is used only on periodic syncs, and the empty check guards
        // get(size - 1).
        if (!posts.isEmpty() && isPeriodicSync()) {
            mSyncResult.setLastUpdatedRecordTime(posts.get(posts.size() - 1).updatedOn);
        }
    }
}
