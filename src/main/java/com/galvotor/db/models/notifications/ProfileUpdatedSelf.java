/*
 * Handles this notification by passing its config and action time to User.syncMainUser, not
 * User.sync.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

public class ProfileUpdatedSelf extends Notification {

    @Override public void process() throws Exception {
        User.syncMainUser(getConfig(), getActionTime());
    }

}
