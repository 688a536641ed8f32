package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Feature;
import com.galvotor.db.models.Notification;

/**
 * Removes the local feature rows named by the notice's target ids.
 */
public class FeatureDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Feature.delete(getConfig(), getTargetIds());
    }

}
