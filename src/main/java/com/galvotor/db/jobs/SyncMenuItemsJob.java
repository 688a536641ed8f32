/*
 * Downloads the full menu item list and rebuilds local storage from it with ZMenuItem.recreate.
 * The request takes no page or timestamp, so the result records the count and the current device
 * time rather than a record's updatedOn.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMenuItem;

import java.util.List;

public class SyncMenuItemsJob extends SyncJob {
    public SyncMenuItemsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<MenuItemDTO> menuItems = getService().menuItems().body();

        ZMenuItem.recreate(getConfig(), menuItems);

        mSyncResult.setDownloadCount(menuItems.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
