/*
 * Calls User.syncMyContacts with config and action time, the same resync that ContactNewSelf runs.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

public class ContactRemoveSelf extends Notification {

    @Override public void process() throws Exception {
        User.syncMyContacts(getConfig(), getActionTime());
    }

}
