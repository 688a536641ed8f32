/*
 * Resyncs maps through ZMap.sync, passing this notification's config and action time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZMap;

public class MapCreatedConference extends Notification {

    @Override public void process() throws Exception {
        ZMap.sync(getConfig(), getActionTime());
    }

}
