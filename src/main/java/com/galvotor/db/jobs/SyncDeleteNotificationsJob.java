/*
 * Downloads the list from the delete-notifications endpoint, hands it to
 * Notification.createOrUpdate and records the count.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncDeleteNotificationsJob extends SyncJob {

    public SyncDeleteNotificationsJob(final AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public void sync() throws Exception {
        List<NotificationDTO> notifications = getService().deleteNotifications().body();
        Notification.createOrUpdate(getConfig(), notifications);
        mSyncResult.setDownloadCount(notifications.size());
        // The current time serves as the stamp because no record timestamp is read here.
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
