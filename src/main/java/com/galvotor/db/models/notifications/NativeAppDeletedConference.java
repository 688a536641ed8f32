package com.galvotor.db.models.notifications;

import com.galvotor.db.models.NativeApp;
import com.galvotor.db.models.Notification;

/**
 * Deletion resyncs all native apps rather than removing specific ids.
 */
public class NativeAppDeletedConference extends Notification {

    @Override public void process() throws Exception {
        NativeApp.sync(getConfig());
    }

}
