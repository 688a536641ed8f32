/*
 * Builds the action list for a meeting's dialog from the Event stored in the clicked view's
 * tag_event. The actions offered depend on the meeting's attendee state, and each one is added
 * only when isEnabled approves its key. A note-creation action is appended last in every state.
 * The dialog title is the meeting title, and action types use the "meeting" prefix.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Event;
import com.galvotor.uiactions.MeetingAttendNoUiAction;
import com.galvotor.uiactions.MeetingAttendYesUiAction;
import com.galvotor.uiactions.MeetingDeleteUiAction;
import com.galvotor.uiactions.MeetingUpdateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class MeetingUiActionListDialogFragment extends UiActionListDialogFragment {

  private Event meeting;

  @Override
  public void initialize(View view) {
    // initialize must run before getDialogTitle and buildUiActions, because both read this field.
    meeting = (Event) view.getTag(R.id.tag_event);
  }

  @Override
  public String getDialogTitle() {
    return meeting.getTitle();
  }

  @Override
  public String getActionTypePrefix() {
    return "meeting";
  }

  @Override
  List<UiAction> buildUiActions() {
    List<UiAction> uiActions = new ArrayList<UiAction>();

    String attendeeState = meeting.getAttendeeState();

    // the available actions depend on the attendee state
    if (attendeeState.equals("organizer")) {
      if (isEnabled("MEETING_UPDATE")) {
        uiActions.add(new MeetingUpdateUiAction(getBaseActivity(), meeting));
      }

      if (isEnabled("MEETING_DELETE")) {
        uiActions.add(new MeetingDeleteUiAction(getBaseActivity(), meeting.getId()));
      }
    } else if (attendeeState.equals("confirmed")) {
      // status is confirmed, we can only cancel
      if (isEnabled("MEETING_ATTEND_NO")) {
        uiActions.add(new MeetingAttendNoUiAction(getBaseActivity(), meeting));
      }
    } else if (attendeeState.equals("declined")) {
      // declined status, we can only confirm
      if (isEnabled("MEETING_ATTEND_YES")) {
        uiActions.add(new MeetingAttendYesUiAction(getBaseActivity(), meeting));
      }
    } else {  // otherwise, just show all the options
      if (isEnabled("MEETING_ATTEND_NO")) {
        uiActions.add(new MeetingAttendNoUiAction(getBaseActivity(), meeting));
      }

      if (isEnabled("MEETING_ATTEND_YES")) {
        uiActions.add(new MeetingAttendYesUiAction(getBaseActivity(), meeting));
      }
    }

    if (isEnabled("NOTE_CREATE")) {
      // The note is tied to the meeting by its id and the event type, and it carries the meeting
      // title.
      UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), meeting.getId(), DbConstants.TYPE_EVENT, meeting.getTitle());
      uiActions.add(uiAction);
    }

    return uiActions;
  }

}
