/*
 * Menu action that re-runs a stored Action by handing it to a new ActionAsyncTask.
 */
package com.galvotor.uiactions;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;

public class ActionRetryUiAction extends UiAction {

    private Action action;

    public ActionRetryUiAction(BaseActivity activity, Action action) {
        super(activity);
        this.action = action;
    }

    @Override
    public void execute() {
        ActionAsyncTask task = new ActionAsyncTask(action);
        task.execute();
    }

    @Override
    public String getDisplayValue() {
        // The label comes through Config.t, like the other actions' labels.
        return getConfig().t(R.string.actions_retry);
    }

}
