/*
 * Downloads update notifications and stores them with Notification.createOrUpdate, the same model
 * the user's own notifications use. It records the count and the current device time, and has no
 * anonymous-user check.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Notification;

import java.util.List;

public class SyncUpdateNotificationsJob extends SyncJob {
    public SyncUpdateNotificationsJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<NotificationDTO> notifications = getService().updateNotifications().body();

        Notification.createOrUpdate(getConfig(), notifications);

        mSyncResult.setDownloadCount(notifications.size());
        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
