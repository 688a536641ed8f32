/*
 * Handles this notification by passing its config and action time to Poster.syncMyPosters, not
 * Poster.sync.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Poster;

public class PosterRemoveSelf extends Notification {

    @Override public void process() throws Exception {
        Poster.syncMyPosters(getConfig(), getActionTime());
    }

}
