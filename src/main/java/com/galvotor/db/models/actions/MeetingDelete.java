/*
 * Queues deleting a meeting, stored as an event; saving or destroying the action notifies
 * observers of events. On sync the meeting is deleted on the service by its absolute id, then the
 * local row is deleted and the calendar is synced.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;

import java.util.ArrayList;
import java.util.List;

public class MeetingDelete extends Action {

    public static Action newAction(AppConfig config, long targetMeetingId) {
        Action action = Action.newAction(config, "MEETING_DELETE");

        action.setTargetId(targetMeetingId);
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
        // A negative local id such as -7 is sent as 7; the local delete below uses the signed id.
        getService().deleteMeeting(Math.abs(getTargetId())).run();

        List<Long> deleteList = new ArrayList<>();
        deleteList.add(getTargetId());

        // Exceptions from the local delete or calendar sync are printed and swallowed, so they do
        // not reach the caller once the service delete has succeeded.
        try {
            Event.delete(getConfig(), deleteList);
            getConfig().syncEventToCalendar(getTargetId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
