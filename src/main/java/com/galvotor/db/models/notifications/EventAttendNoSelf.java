/*
 * Runs Event.syncMySchedule with config and action time, the same call EventAttendYesSelf makes.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Event;
import com.galvotor.db.models.Notification;

public class EventAttendNoSelf extends Notification {

    @Override public void process() throws Exception {
        Event.syncMySchedule(getConfig(), getActionTime());
    }

}
