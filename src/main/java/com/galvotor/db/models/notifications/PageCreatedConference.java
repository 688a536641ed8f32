/*
 * Handles this page notification by passing its config and action time to ZMenuItem.sync only.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZMenuItem;

public class PageCreatedConference extends Notification {

    @Override public void process() throws Exception {
        ZMenuItem.sync(getConfig(), getActionTime());
    }

}
