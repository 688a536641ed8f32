/*
 * Downloads the current user's notifications and stores them with Notification.createOrUpdate,
 * recording the count and the current device time.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncMyNotificationsJob extends SyncJob {
    public SyncMyNotificationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        // For an anonymous user no request is made, so the sync result gets neither a count nor a
        // time from this job.
        if (!getConfig().isAnonymousUser()) {
            List<NotificationDTO> notifications = getService().myNotifications().body();

            Notification.createOrUpdate(getConfig(), notifications);

            mSyncResult.setDownloadCount(notifications.size());
            mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
        }
    }
}
