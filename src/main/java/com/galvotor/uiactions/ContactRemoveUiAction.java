/*
 * Removes a user from contacts, or, when a CONTACT_REMOVE for that user is already pending, opens
 * the user's pending-actions screen instead of queuing a second one. New actions come from
 * ContactRemove.newAction and run with ActionAsyncTask.zExecute.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.User;
import com.galvotor.db.models.actions.ContactRemove;

public class ContactRemoveUiAction extends UiAction {

    private User user;

    public ContactRemoveUiAction(BaseActivity activity, User user) {
        super(activity);
        this.user = user;
    }

    @Override
    public void execute() {
        if (isPending()) {
            getRouter().showActions(user.getId(), DbConstants.TYPE_USER);
        } else {
            Action action = ContactRemove.newAction(getConfig(), user.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "CONTACT_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = user.getPendingActions();
        // Substring match of the type against the user's pending-actions text; null or empty text
        // means not pending.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }

}
