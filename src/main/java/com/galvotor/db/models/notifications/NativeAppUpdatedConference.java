package com.galvotor.db.models.notifications;

import com.galvotor.db.models.NativeApp;
import com.galvotor.db.models.Notification;

/**
 * An update notice resyncs all native apps, the same as create and delete.
 */
public class NativeAppUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        NativeApp.sync(getConfig());
    }

}
