/*
 * Removes a poster. If "POSTER_REMOVE" already appears in the poster's pending actions, it sends
 * the user to the router's pending-actions view for the poster. Otherwise it queues a PosterRemove
 * action with ActionAsyncTask.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.actions.PosterRemove;

public class PosterRemoveUiAction extends UiAction {

    private Poster poster;


    public PosterRemoveUiAction(BaseActivity activity, Poster poster) {
        super(activity);

        this.poster = poster;
    }

    @Override
    public void execute() {
        // Routing to the pending list instead of queuing again avoids a duplicate remove action.
        if (isPending()) {
            getRouter().showActions(poster.getId(), DbConstants.TYPE_POSTER);
        } else {
            Action action = PosterRemove.newAction(getConfig(), poster.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "POSTER_REMOVE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = poster.getPendingActions();

        // Substring test on the pending list: text holding only "POSTER_ADD" gives false, and null
        // or empty text gives false.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }
}
