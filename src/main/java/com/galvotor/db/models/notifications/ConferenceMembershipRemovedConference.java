package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.User;

/**
 * Losing conference membership removes the target users locally, the same as a user delete notice.
 */
public class ConferenceMembershipRemovedConference extends Notification {

    @Override public void process() throws Exception {
        User.delete(getConfig(), getTargetIds());
    }

}
