package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

/**
 * Removes the local user rows named by the notice's target ids.
 */
public class UserDeletedConference extends Notification {

    @Override public void process() throws Exception {
        User.delete(getConfig(), getTargetIds());
    }

}
