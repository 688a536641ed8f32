/*
 * Downloads the current user's contacts and passes them to Item.updateMyList as user-type items
 * with the contact role. The sync result gets the current device time but no download count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

import java.util.List;

public class SyncMyContactsFromNetworkJob extends SyncJob {
    public SyncMyContactsFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().contacts().body();

        Item.updateMyList(getConfig(),
                DbConstants.TYPE_USER,
                ItemRole.ROLE_USER_CONTACT,
                items);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
