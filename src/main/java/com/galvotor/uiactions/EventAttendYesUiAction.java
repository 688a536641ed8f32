/*
 * Confirms attendance at an event, or, when an EVENT_ATTEND_YES for that event is already pending,
 * opens the event's pending-actions screen instead of queuing another. New actions come from
 * EventAttendYes.newAction and run with ActionAsyncTask.zExecute.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.EventAttendYes;

public class EventAttendYesUiAction extends UiAction {

    private Event event;

    public EventAttendYesUiAction(BaseActivity activity, Event event) {
        super(activity);
        this.event = event;
    }

    @Override
    public void execute() {
        if (isPending()) {
            getRouter().showActions(event.getId(), DbConstants.TYPE_EVENT);
        } else {
            Action action = EventAttendYes.newAction(getConfig(), event.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "EVENT_ATTEND_YES";
    }

    @Override
    public boolean isPending() {
        String pendingActions = event.getPendingActions();
        // Substring match of the type against the event's pending-actions text; null or empty text
        // means not pending.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }

}
