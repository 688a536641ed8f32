package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Banner;
import com.galvotor.db.models.Notification;

/**
 * Any banner create notice triggers a full banner sync from the notice's action time rather than
 * touching a single row.
 */
public class BannerCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Banner.sync(getConfig(), getActionTime());
    }

}
