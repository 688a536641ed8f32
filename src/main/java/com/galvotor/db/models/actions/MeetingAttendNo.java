/*
 * Queues declining a meeting, which is stored as an event. Creating the action deletes any queued
 * acceptance of the same meeting. Saving or destroying it notifies observers of events. On sync
 * the service is told of the decline, the local event row is marked declined, a participant role
 * with that state is added for the signed-in user, and the event is synced to the calendar.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class MeetingAttendNo extends Action {

    public static Action newAction(AppConfig config, long targetMeetingId) {
        Action action = Action.newAction(config, "MEETING_ATTEND_NO");

        action.setTargetId(targetMeetingId);
        action.setTargetTypeId(DbConstants.TYPE_EVENT);

        return action;
    }

    // Drops any pending acceptance of the same meeting.
    @Override
    public void beforeCreate() throws Exception {
        DbOperation op = DbOperation.newDelete("actions");
        // Matching on type, target id and target type leaves pending acceptances of other meetings
        // queued.
        op.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "MEETING_ATTEND_YES", getTargetId(), getTargetTypeId());

        processOperation(getConfig(), op);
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
        // The service gets the absolute id while the local steps below keep the signed id; for
        // example a target of -42 is sent as 42 but updates the row where events._id is -42.
        getService().declineMeeting(Math.abs(getTargetId())).run();

        // Marks the local row declined right away, so the attendee state is current without
        // fetching the meeting again.
        ColumnValues cv = getConfig().getDbHelper().newColumnValues();
        cv.put("attendee_state", "declined");

        DbOperation op = DbOperation.newUpdate("events");
        op.setSelection("events._id = ?", getTargetId());
        op.setColumnValues(cv);

        Event.processOperation(getConfig(), op);

        // Records the declined state on the signed-in user's participant role.
        ItemRole ir = ItemRole.meetingRoleUser(getTargetId(), ItemRole.ROLE_MEETING_PARTICIPANT,
                                             "declined", getConfig().getUserId());
        Item.addToMyList(getConfig(), ir);

        // Runs after the row update, so the calendar sees the declined state.
        getConfig().syncEventToCalendar(getTargetId());
    }
}
