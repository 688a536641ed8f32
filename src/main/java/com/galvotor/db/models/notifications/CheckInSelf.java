/*
 * Resyncs check-ins through CheckIn.sync, passing this notification's config and action time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.CheckIn;
import com.galvotor.db.models.Notification;

public class CheckInSelf extends Notification {

    @Override public void process() throws Exception {
        CheckIn.sync(getConfig(), getActionTime());
    }

}
