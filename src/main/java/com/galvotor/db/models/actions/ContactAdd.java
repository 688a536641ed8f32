/*
 * Queues adding a user as a contact. Creating the action first deletes any queued removal of the
 * same user, so an earlier removal is not sent after this add. Saving or destroying the action
 * notifies observers of users. On sync the user is fetched and stored if missing locally, the
 * service call runs, and a contact role for the signed-in user is added to the local list.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.User;

public class ContactAdd extends Action {

    public static Action newAction(AppConfig config, long targetUserId) {
        Action action = Action.newAction(config, "CONTACT_ADD");

        action.setTargetId(targetUserId);
        action.setTargetTypeId(DbConstants.TYPE_USER);

        return action;
    }

    // Drops any pending removal of the same contact.
    @Override
    public void beforeCreate() throws Exception {
        // Matching on type, target id and target type leaves pending removals of other users
        // queued.
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "CONTACT_REMOVE", getTargetId(), getTargetTypeId());

        processOperation(getConfig(), op);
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
        // Stores the user locally first, so the contact role added below points at an existing
        // row.
        findOrSyncTarget();
        getService().addContact(getTargetId(), getSource()).run();

        ItemRole ir = ItemRole.userRoleUser(getTargetId(), ItemRole.ROLE_USER_CONTACT,
                                            getConfig().getUserId());
        Item.addToMyList(getConfig(), ir);
    }

    /**
     * Asks the service for the user only when the local lookup returns null; an existing row is
     * left as it is.
     */
    public void findOrSyncTarget() throws Exception {
        User user = User.findById(getConfig(), getTargetId());

        if (user == null) {
            UserDTO dto = getService().user(getTargetId()).body();
            User.createOrUpdate(getConfig(), dto);
        }
    }
}
