/*
 * Handles this notification by passing its config and action time to Translation.sync, nothing
 * else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Translation;

public class TranslationCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Translation.sync(getConfig(), getActionTime());
    }

}
