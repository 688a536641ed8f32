/*
 * Resyncs exhibitors through Exhibitor.sync, passing this notification's config and action time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Notification;

public class ExhibitorCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Exhibitor.sync(getConfig(), getActionTime());
    }

}
