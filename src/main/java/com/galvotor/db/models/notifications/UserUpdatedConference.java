/*
 * Handles this notification by passing its config and action time to User.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

public class UserUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        User.sync(getConfig(), getActionTime());
    }

}
