/*
 * Queues joining an event's schedule. Creating the action deletes any queued "not attending"
 * action for the same event, so that earlier choice is not sent after this one. Saving or
 * destroying the action notifies observers of events. On sync the event is fetched and stored if
 * missing locally, added to the schedule on the service, recorded as an attendee role for the
 * signed-in user, and synced to the calendar.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class EventAttendYes extends Action {

    public static Action newAction(AppConfig config, long targetEventId) {
        Action action = Action.newAction(config, "EVENT_ATTEND_YES");

        action.setTargetId(targetEventId);
        action.setTargetTypeId(DbConstants.TYPE_EVENT);

        return action;
    }

    // Drops any pending "not attending" action for the same event.
    @Override
    public void beforeCreate() throws Exception {
        // Matching on type, target id and target type leaves pending actions for other events
        // queued.
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "EVENT_ATTEND_NO", getTargetId(), getTargetTypeId());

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
        // Stores the event locally first, so the attendee role and the calendar sync below refer
        // to an existing row.
        findOrSyncTarget();
        getService().addToSchedule(getTargetId(), getSource()).run();

        ItemRole ir = ItemRole.eventRoleUser(getTargetId(), ItemRole.ROLE_EVENT_ATTENDEE,
                getConfig().getUserId());
        Item.addToMyList(getConfig(), ir);

        // Runs last, after the service call and the local role have both succeeded.
        getConfig().syncEventToCalendar(getTargetId());
    }

    /**
     * Asks the service for the event only when the local lookup returns null; an existing row is
     * not refreshed.
     */
    public void findOrSyncTarget() throws Exception {
        Event event = Event.findById(getConfig(), getTargetId());

        if (event == null) {
            EventDTO dto = getService().event(getTargetId()).body();
            Event.createOrUpdate(getConfig(), dto);
        }
    }
}
