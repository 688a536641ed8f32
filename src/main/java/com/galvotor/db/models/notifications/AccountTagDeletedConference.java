/*
 * Resyncs account tags through AccountTag.sync, using the action time, rather than deleting by
 * target id.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.AccountTag;
import com.galvotor.db.models.Notification;

public class AccountTagDeletedConference extends Notification {

    @Override public void process() throws Exception {
        AccountTag.sync(getConfig(), getActionTime());
    }

}
