package com.galvotor.uiactions;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.db.models.Event;

/**
 * Opens the meeting editor on an existing meeting; the editor loads it by the "event_id" extra.
 */
public class MeetingUpdateUiAction extends UiAction {

    private Event meeting;

    public MeetingUpdateUiAction(BaseActivity activity, Event meeting) {
        super(activity);

        this.meeting = meeting;
    }

    @Override
    public void execute() {
        Intent i = new Intent(getActivity(), MeetingEditorActivity.class);
        // Only the id is passed. The key "event_id" must match what MeetingEditorActivity reads.
        i.putExtra("event_id", meeting.getId());
        getActivity().startActivity(i);
    }

    @Override
    public String getActionType() {
        return "MEETING_UPDATE";
    }
}
