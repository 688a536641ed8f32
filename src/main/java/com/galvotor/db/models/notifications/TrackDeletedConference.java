package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Track;

/**
 * Removes the local track rows named by the notice's target ids.
 */
public class TrackDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Track.delete(getConfig(), getTargetIds());
    }

}
