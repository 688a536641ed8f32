/*
 * Queues leaving an event; saving or destroying the action notifies observers of events. On sync
 * the event is removed from the schedule on the service, the local attendee role for the action's
 * from id is dropped, and the event is removed from the calendar.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class EventAttendNo extends Action {

    public static Action newAction(AppConfig config, long targetEventId) {
        Action action = Action.newAction(config, "EVENT_ATTEND_NO");

        action.setTargetId(targetEventId);
        action.setTargetTypeId(DbConstants.TYPE_EVENT);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("events");
    }

    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("events");
    }

    @Override
    public void syncToNetwork() throws Exception {
        // The local role and calendar changes below run only after this call returns without
        // throwing.
        getService().removeFromSchedule(getTargetId()).run();

        ItemRole ir = ItemRole.eventRoleUser(getTargetId(), ItemRole.ROLE_EVENT_ATTENDEE,
                                             getFromId());
        Item.removeFromMyList(getConfig(), ir);

        getConfig().removeEventFromCalendar(getTargetId());
    }
}
