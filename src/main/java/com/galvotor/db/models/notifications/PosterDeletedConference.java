package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Poster;

/**
 * Removes the local poster rows named by the notice's target ids.
 */
public class PosterDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Poster.delete(getConfig(), getTargetIds());
    }

}
