/*
 * Downloads the current user's posters and hands them to Item.updateMyList as poster-type items
 * with the "my poster" role. The sync result receives the current device time only; no download
 * count is recorded.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

import java.util.List;

public class SyncMyPostersFromNetworkJob extends SyncJob {
    public SyncMyPostersFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().myPosters().body();

        Item.updateMyList(getConfig(),
                DbConstants.TYPE_POSTER,
                ItemRole.ROLE_POSTER_MY,
                items);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
