/*
 * Queues following an exhibitor. Creating the action deletes any queued unfollow of the same
 * exhibitor, so that earlier unfollow is not sent after this follow. Saving or destroying the
 * action notifies observers of exhibitors. On sync the exhibitor is fetched and stored if missing
 * locally, followed on the service with the action's source, and a follower role for the signed-in
 * user is added to the local list.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class ExhibitorFollow extends Action {

    public static Action newAction(AppConfig config, long targetExhibitorId) {
        Action action = Action.newAction(config, "EXHIBITOR_FOLLOW");

        action.setTargetId(targetExhibitorId);
        action.setTargetTypeId(DbConstants.TYPE_EXHIBITOR);

        return action;
    }

    // Drops any pending unfollow of the same exhibitor.
    @Override
    public void beforeCreate() throws Exception {
        // Matching on type, target id and target type leaves pending unfollows of other exhibitors
        // queued.
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection("actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
                "EXHIBITOR_REMOVE", getTargetId(), getTargetTypeId());

        processOperation(getConfig(), op);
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
        // Stores the exhibitor locally first, so the follower role added below points at an
        // existing row.
        findOrSyncTarget();
        getService().followExhibitor(getTargetId(), getSource()).run();

        // The role is keyed by the config's user id, the signed-in user.
        ItemRole ir = ItemRole.exhibitorRoleUser(getTargetId(),
                ItemRole.ROLE_EXHIBITOR_FOLLOWER, getConfig().getUserId());

        Item.addToMyList(getConfig(), ir);
    }

    /**
     * Asks the service for the exhibitor only when the local lookup returns null; an existing row
     * is left as it is.
     */
    public void findOrSyncTarget() throws Exception {
        Exhibitor exhibitor = Exhibitor.findById(getConfig(), getTargetId());

        if (exhibitor == null) {
            ExhibitorDTO dto = getService().exhibitor(getTargetId()).body();
            Exhibitor.createOrUpdate(getConfig(), dto);
        }
    }
}
