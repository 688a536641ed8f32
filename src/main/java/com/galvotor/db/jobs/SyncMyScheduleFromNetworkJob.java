/*
 * Downloads the current user's schedule and hands it to Item.updateMyList as event-type items with
 * the attendee role. The sync result receives the current device time only; no download count is
 * recorded.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

import java.util.List;

public class SyncMyScheduleFromNetworkJob extends SyncJob {
    public SyncMyScheduleFromNetworkJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<ItemDTO> items = getService().schedule().body();

        Item.updateMyList(getConfig(),
                DbConstants.TYPE_EVENT,
                ItemRole.ROLE_EVENT_ATTENDEE,
                items);

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
