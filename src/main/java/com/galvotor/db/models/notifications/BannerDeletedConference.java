package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Banner;
import com.galvotor.db.models.Notification;

/**
 * Deletion is handled by the same banner sync as create and update, not by removing target ids.
 */
public class BannerDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Banner.sync(getConfig(), getActionTime());
    }

}
