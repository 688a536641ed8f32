/*
 * Handles this notification by passing its config and action time to Meeting.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.Notification;

public class MeetingAttendNoMember extends Notification {

    @Override public void process() throws Exception {
        Meeting.sync(getConfig(), getActionTime());
    }

}
