package com.galvotor.uiactions;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MeetingEditorActivity;

/**
 * Not a real "action" since it's not an action model--it's the action
 * of presenting a meeting editor screen to create a new meeting.
 */
public class MeetingCreateUiAction extends UiAction {

    private long toId;
    private int toTypeId;
    private String toDisplayValue;


    public MeetingCreateUiAction(BaseActivity activity, long toId, int toTypeId,
            String toDisplayValue) {
        super(activity);

        this.toId = toId;
        this.toTypeId = toTypeId;
        this.toDisplayValue = toDisplayValue;
    }

    /**
     * The extra keys must match those read by the editor screen; the invitee is passed so the new
     * meeting starts addressed to it.
     */
    @Override
    public void execute() {
        Intent i = new Intent(getActivity(), MeetingEditorActivity.class);
        i.putExtra("invitee_id", toId);
        i.putExtra("invitee_type_id", toTypeId);
        i.putExtra("invitee_name", toDisplayValue);
        getActivity().startActivity(i);
    }

    @Override
    public String getActionType() {
        return "MEETING_CREATE";
    }
}
