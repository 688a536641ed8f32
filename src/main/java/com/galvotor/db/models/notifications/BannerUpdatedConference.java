package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Banner;
import com.galvotor.db.models.Notification;

/**
 * An update notice resyncs all banners from the action time, the same as create and delete.
 */
public class BannerUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Banner.sync(getConfig(), getActionTime());
    }

}
