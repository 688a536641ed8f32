package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Notification;

/**
 * Removes the local exhibitor rows named by the notice's target ids.
 */
public class ExhibitorDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Exhibitor.delete(getConfig(), getTargetIds());
    }

}
