package com.galvotor.db.models.notifications;

import com.galvotor.db.models.CheckIn;
import com.galvotor.db.models.Notification;

/**
 * Removes the local check-in rows whose ids are the notice's target ids.
 */
public class CheckInDeletedConference extends Notification {

    @Override public void process() throws Exception {
        CheckIn.delete(getConfig(), getTargetIds());
    }

}
