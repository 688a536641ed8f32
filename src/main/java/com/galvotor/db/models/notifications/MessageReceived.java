/*
 * Handles this notification by passing its config and action time to Message.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Message;
import com.galvotor.db.models.Notification;

public class MessageReceived extends Notification {

    @Override public void process() throws Exception {
        Message.sync(getConfig(), getActionTime());
    }

}
