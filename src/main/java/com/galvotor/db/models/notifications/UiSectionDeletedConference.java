/*
 * Handles this notification by passing its config and target ids to UiSection.delete instead of
 * syncing.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.UiSection;

public class UiSectionDeletedConference extends Notification {

    @Override public void process() throws Exception {
        UiSection.delete(getConfig(), getTargetIds());
    }

}
