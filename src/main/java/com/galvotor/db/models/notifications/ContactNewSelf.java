/*
 * Runs User.syncMyContacts, rather than User.sync, with this notification's config and action
 * time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

public class ContactNewSelf extends Notification {

    @Override public void process() throws Exception {
        User.syncMyContacts(getConfig(), getActionTime());
    }

}
