/*
 * Queues adding a user as an exhibitor lead; saving or destroying the action notifies observers of
 * users. On sync the target user is fetched and stored if missing locally, then the lead is added
 * on the service and the returned lead is stored locally.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class ExhibitorLeadAdd extends Action {

    public static Action newAction(AppConfig config, long targetUserId) {
        Action action = Action.newAction(config, "EXHIBITOR_LEAD_ADD");

        action.setTargetId(targetUserId);
        action.setTargetTypeId(DbConstants.TYPE_USER);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }

    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("users");
    }

    @Override
    public void syncToNetwork() throws Exception {
        findOrSyncTarget();
        // Sends the action's from id, the target user id and the source; the lead in the response
        // is written locally with create-or-update.
        LeadDTO lead = getService().addLead(getFromId(), getTargetId(), getSource()).body();
        Lead.createOrUpdate(getConfig(), lead);
    }

    /**
     * Asks the service for the user only when the local lookup returns null.
     */
    public void findOrSyncTarget() throws Exception {
        User user = User.findById(getConfig(), getTargetId());

        if (user == null) {
            UserDTO dto = getService().user(getTargetId()).body();
            User.createOrUpdate(getConfig(), dto);
        }
    }
}
