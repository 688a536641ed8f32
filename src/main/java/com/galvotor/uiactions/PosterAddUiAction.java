/*
 * Adds a poster. If a "POSTER_ADD" entry is already among the poster's pending actions, it shows
 * the router's pending-actions screen for the poster instead. Otherwise it builds a PosterAdd
 * action and runs it through ActionAsyncTask.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.actions.PosterAdd;

public class PosterAddUiAction extends UiAction {

    private Poster poster;


    public PosterAddUiAction(BaseActivity activity, Poster poster) {
        super(activity);

        this.poster = poster;
    }

    @Override
    public void execute() {
        // The pending branch keeps a second add from being queued while the first is still
        // pending.
        if (isPending()) {
            getRouter().showActions(poster.getId(), DbConstants.TYPE_POSTER);
        } else {
            Action action = PosterAdd.newAction(getConfig(), poster.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "POSTER_ADD";
    }

    @Override
    public boolean isPending() {
        String pendingActions = poster.getPendingActions();

        // Substring match: pending text "POSTER_ADD" gives true, and null or empty text gives
        // false.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }
}
