/*
 * Downloads the posts the current user liked and hands them to Item.updateMyList as post-type
 * items with the liked role. Only the current device time is recorded in the sync result, with no
 * count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

import java.util.List;

public class SyncPostLikesJob extends SyncJob {
    public SyncPostLikesJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().myPostLikes().body();

        Item.updateMyList(getConfig(),
                DbConstants.TYPE_POST,
                ItemRole.ROLE_POST_LIKED,
                items);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
