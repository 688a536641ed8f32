/*
 * Calls Action.syncDisabledActionTypes with config and action time, the same work the created and
 * deleted handlers do.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Action;
import com.galvotor.db.models.Notification;

public class ActionTypeSettingUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Action.syncDisabledActionTypes(getConfig(), getActionTime());
    }

}
