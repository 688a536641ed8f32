/*
 * Handles this notification by passing its config and action time to Poster.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Poster;

public class PosterCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Poster.sync(getConfig(), getActionTime());
    }

}
