/*
 * Queues a check-in at a target whose type is chosen by the caller, and posts it to the service on
 * sync. Saving or destroying the action notifies observers of events only when the target is an
 * event. Syncing builds a form from the target id, its type name and the action time, then stores
 * the returned check-in locally.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.forms.CheckInForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.CheckIn;

public class CheckInUpdate extends Action {

    public static Action newAction(AppConfig config, long targetId, int targetTypeId) {
        Action action = Action.newAction(config, "CHECK_IN_UPDATE");

        action.setTargetId(targetId);
        action.setTargetTypeId(targetTypeId);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        // Other target types change no events rows, so events observers are not notified for them.
        if (getTargetTypeId() == DbConstants.TYPE_EVENT) {
            getConfig().getDbHelper().notifyChange("events");
        }
    }

    @Override
    public void afterDestroy() throws Exception {
        if (getTargetTypeId() == DbConstants.TYPE_EVENT) {
            getConfig().getDbHelper().notifyChange("events");
        }
    }

    @Override
    public void syncToNetwork() throws Exception {
        CheckInForm checkInForm = new CheckInForm();
        checkInForm.setLocationId(getTargetId());
        // The numeric target type is turned into the type name the service takes.
        checkInForm.setLocationType(DbConstants.getTypeClass(getTargetTypeId()));
        checkInForm.setCreatedOn(getActionTime());

        CheckInDTO checkIn = getService().createCheckIn(checkInForm.getBody()).body();
        CheckIn.createOrUpdate(getConfig(), checkIn);
    }
}
