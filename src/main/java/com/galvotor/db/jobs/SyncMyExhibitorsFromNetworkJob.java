/*
 * Downloads the exhibitors the current user follows and hands them to Item.updateMyList as
 * exhibitor-type items with the follower role. Only the current device time is recorded in the
 * sync result; no count is set.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

import java.util.List;

public class SyncMyExhibitorsFromNetworkJob extends SyncJob {
    public SyncMyExhibitorsFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().followingExhibitors().body();

        Item.updateMyList(getConfig(),
                DbConstants.TYPE_EXHIBITOR,
                ItemRole.ROLE_EXHIBITOR_FOLLOWER,
                items);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
