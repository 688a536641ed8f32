package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.ZMap;

/**
 * Removes the local map rows named by the notice's target ids.
 */
public class MapDeletedConference extends Notification {

    @Override public void process() throws Exception {
        ZMap.delete(getConfig(), getTargetIds());
    }

}
