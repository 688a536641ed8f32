/*
 * Queues unfollowing an exhibitor; saving or destroying the action notifies observers of
 * exhibitors. On sync the service unfollow runs first, then the local follower role keyed by the
 * exhibitor and the action's from id is removed.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ExhibitorRemove extends Action {

    public static Action newAction(AppConfig config, long targetExhibitorId) {
        Action action = Action.newAction(config, "EXHIBITOR_REMOVE");

        action.setTargetId(targetExhibitorId);
        action.setTargetTypeId(DbConstants.TYPE_EXHIBITOR);

        return action;
    }

    @Override
    public void afterSave() throws Exception {
        getConfig().getDbHelper().notifyChange("exhibitors");
    }

    @Override
    public void afterDestroy() throws Exception {
        getConfig().getDbHelper().notifyChange("exhibitors");
    }

    @Override
    public void syncToNetwork() throws Exception {
        // If this call throws, the local follower role stays and the exception reaches the caller.
        getService().unfollowExhibitor(getTargetId()).run();

        ItemRole ir = ItemRole.exhibitorRoleUser(getTargetId(),
                ItemRole.ROLE_EXHIBITOR_FOLLOWER, getFromId());
        Item.removeFromMyList(getConfig(), ir);
    }
}
