/*
 * Check-in action for an event. If a CHECK_IN_UPDATE is already pending, executing it opens the
 * event's pending-actions screen. Otherwise it builds a new CheckInUpdate action and runs it
 * through ActionAsyncTask.zExecute. Once the event is checked in and nothing is pending, the
 * action reports itself disabled and its label switches to the capitalized checked-in text.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.CheckInUpdate;

public class CheckInUpdateUiAction extends UiAction {

    private Event event;

    public CheckInUpdateUiAction(BaseActivity activity, Event event) {
        super(activity);
        this.event = event;
    }

    @Override
    public void execute() {
        if (isPending()) {
            getRouter().showActions(event.getId(), DbConstants.TYPE_EVENT);
        } else {
            Action action = CheckInUpdate.newAction(getConfig(), event.getId(), DbConstants.TYPE_EVENT);
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public boolean isDisabled() {
        return !isPending() && event.checkedIn();
    }

    @Override
    public String getDisplayValue() {
        return isDisabled()
                ? StringUtils.capitalize(getString(R.string.actions_check_in_checked_in).toString())
                : super.getDisplayValue();
    }

    @Override
    public String getActionType() {
        return "CHECK_IN_UPDATE";
    }

    @Override
    public boolean isPending() {
        String pendingActions = event.getPendingActions();
        // Substring test of the event's pending-actions text against the action type; null or
        // empty text means nothing is pending.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }

}
