/*
 * Calls Exhibitor.syncMyExhibitors with this notification's config and action time, as the add
 * handler does.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Notification;

public class ExhibitorContactRemoveUser extends Notification {

    @Override public void process() throws Exception {
        Exhibitor.syncMyExhibitors(getConfig(), getActionTime());
    }

}
