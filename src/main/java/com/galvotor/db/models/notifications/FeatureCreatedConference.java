/*
 * Resyncs features through Feature.sync, passing this notification's config and action time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Feature;
import com.galvotor.db.models.Notification;

public class FeatureCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Feature.sync(getConfig(), getActionTime());
    }

}
