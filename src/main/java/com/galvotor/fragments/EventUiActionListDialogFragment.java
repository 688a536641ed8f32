/*
 * Builds the action list for one event taken from the source view's tag; initialize must run first
 * to store the event, and the title and actions are read from it afterwards. It offers either the
 * attend-no or the attend-yes action, then check-in and note actions, each only when isEnabled
 * allows it.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Event;
import com.galvotor.uiactions.CheckInUpdateUiAction;
import com.galvotor.uiactions.EventAttendNoUiAction;
import com.galvotor.uiactions.EventAttendYesUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class EventUiActionListDialogFragment extends UiActionListDialogFragment {
    private Event mEvent;

    public void initialize(View sourceView) {
        mEvent = (Event) sourceView.getTag(R.id.tag_event);
    }

    public String getDialogTitle() {
        return mEvent.getTitle();
    }

    public String getActionTypePrefix() {
        return "event";
    }

    public List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<UiAction>();
        String pendingActions = mEvent.getPendingActions();

        // Attend-no is offered only for the user's own event with no pending attend-yes. For
        // example, an own event whose pending actions contain EVENT_ATTEND_YES goes to attend-yes,
        // and so does any event that is not the user's.
        if (mEvent.isMyEvent() && (TextUtils.isEmpty(pendingActions) || !pendingActions.contains("EVENT_ATTEND_YES"))) {
            if (isEnabled("EVENT_ATTEND_NO")) {
                UiAction uiAction = new EventAttendNoUiAction(getBaseActivity(), mEvent);
                uiActions.add(uiAction);
            }
        }
        else {
            if (isEnabled("EVENT_ATTEND_YES")) {
                UiAction uiAction = new EventAttendYesUiAction(getBaseActivity(), mEvent);
                uiActions.add(uiAction);
            }
        }

        if (isEnabled("CHECK_IN_UPDATE")) {
            UiAction uiAction = new CheckInUpdateUiAction(getBaseActivity(), mEvent);
            uiActions.add(uiAction);
        }

        if (isEnabled("NOTE_CREATE")) {
            // The note is keyed by the event id and TYPE_EVENT, with the title passed along.
            UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), mEvent.getId(), DbConstants.TYPE_EVENT, mEvent.getTitle());

            uiActions.add(uiAction);
        }

        return uiActions;
    }
}
