/*
 * Removes a followed exhibitor, or, when an EXHIBITOR_REMOVE for that exhibitor is already
 * pending, opens the exhibitor's pending-actions screen instead of queuing another one. New
 * actions come from ExhibitorRemove.newAction and run with ActionAsyncTask.zExecute.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.actions.ExhibitorRemove;

public class ExhibitorRemoveUiAction extends UiAction {

    private Exhibitor exhibitor;

    public ExhibitorRemoveUiAction(BaseActivity activity, Exhibitor exhibitor) {
        super(activity);
        this.exhibitor = exhibitor;
    }

    public void execute() {

        if (isPending()) {
            getRouter().showActions(exhibitor.getId(), DbConstants.TYPE_EXHIBITOR);
        } else {
            Action action = ExhibitorRemove.newAction(getConfig(), exhibitor.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }

    }

    @Override
    public String getActionType() {
        return "EXHIBITOR_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = exhibitor.getPendingActions();
        // Substring match of the type against the exhibitor's pending-actions text; null or empty
        // text means not pending.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }

}
