package com.galvotor.db.models.notifications;

import com.galvotor.db.models.NativeApp;
import com.galvotor.db.models.Notification;

/**
 * A native app create notice resyncs all native apps; no ids or time are passed.
 */
public class NativeAppCreatedConference extends Notification {

    @Override public void process() throws Exception {
        NativeApp.sync(getConfig());
    }

}
