package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Message;
import com.galvotor.db.models.Notification;

/**
 * Removes the local message rows named by the notice's target ids.
 */
public class MessageDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Message.delete(getConfig(), getTargetIds());
    }

}
