/*
 * Queues removing a user from contacts; saving or destroying the action notifies observers of
 * users. On sync the service removal runs first, then the local contact role keyed by the target
 * user and the action's from id is removed.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ContactRemove extends Action {

    public static Action newAction(AppConfig config, long targetUserId) {
        Action action = Action.newAction(config, "CONTACT_REMOVE");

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
        // If this call throws, the local role stays and the exception reaches the caller.
        getService().removeContact(getTargetId()).run();

        ItemRole ir = ItemRole.userRoleUser(getTargetId(), ItemRole.ROLE_USER_CONTACT,
                                            getFromId());
        Item.removeFromMyList(getConfig(), ir);
    }
}
