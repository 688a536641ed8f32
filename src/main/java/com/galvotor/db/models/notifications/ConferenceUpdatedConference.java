package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Notification;

/**
 * Refreshes the current conference record from the server using the notice's action time.
 */
public class ConferenceUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Conference.syncCurrentConference(getConfig(), getActionTime());
    }

}
