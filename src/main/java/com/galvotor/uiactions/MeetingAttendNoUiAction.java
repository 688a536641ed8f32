/*
 * Records a "not attending" reply for a meeting. If that reply is already queued on the meeting,
 * it opens the router's pending-actions screen for the event instead. Otherwise it builds a
 * MeetingAttendNo action and hands it to ActionAsyncTask for processing.
 */
package com.galvotor.uiactions;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.actions.MeetingAttendNo;

public class MeetingAttendNoUiAction extends UiAction {

    private Event meeting;


    public MeetingAttendNoUiAction(BaseActivity activity, Event meeting) {
        super(activity);

        this.meeting = meeting;
    }

    @Override
    public void execute() {
        // Checking first keeps the same reply from being queued twice while one is still pending.
        if (isPending()) {
            getRouter().showActions(meeting.getId(), DbConstants.TYPE_EVENT);
        } else {
            Action action = MeetingAttendNo.newAction(getConfig(), meeting.getId());
            ActionAsyncTask task = new ActionAsyncTask(action);
            task.zExecute();
        }
    }

    @Override
    public String getActionType() {
        return "MEETING_ATTEND_NO";
    }

    @Override
    public boolean isPending() {
        String pendingActions = meeting.getPendingActions();

        // Plain substring test: with pending text "MEETING_ATTEND_NO" it returns true, and with
        // null or empty text it returns false.
        return !TextUtils.isEmpty(pendingActions)
                && pendingActions.contains(getActionType());
    }
}
