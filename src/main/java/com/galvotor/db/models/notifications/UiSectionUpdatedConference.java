/*
 * Handles this notification by passing its config and action time to UiSection.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.UiSection;

public class UiSectionUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        UiSection.sync(getConfig(), getActionTime());
    }

}
