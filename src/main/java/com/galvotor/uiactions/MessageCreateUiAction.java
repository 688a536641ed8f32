/*
 * Stores a recipient's id, type and display name, and on execute starts MessageActivity with them
 * as extras. The mode reaches that screen through the action type string.
 */
package com.galvotor.uiactions;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MessageActivity;

/**
 * Not an action model: opens the message screen in compose mode, addressed to the given user
 * (type 2) or exhibitor (type 3).
 */
public class MessageCreateUiAction extends UiAction {

    private long toId;
    private int toTypeId;
    private String toDisplayValue;

    public MessageCreateUiAction(BaseActivity activity, long toId, int toTypeId,
            String toDisplayValue) {
        super(activity);

        this.toId = toId;
        this.toTypeId = toTypeId;
        this.toDisplayValue = toDisplayValue;
    }

    @Override
    public void execute() {
        Intent i = new Intent(getActivity(), MessageActivity.class);
        // MESSAGE_ACTION_TYPE receives the value of getActionType, here "MESSAGE_CREATE"; the
        // recipient follows under to_id, to_type_id and to_name.
        i.putExtra(MessageActivity.MESSAGE_ACTION_TYPE, getActionType());
        i.putExtra("to_id", toId);
        i.putExtra("to_type_id", toTypeId);
        i.putExtra("to_name", toDisplayValue);
        getActivity().startActivity(i);
    }

    @Override
    public String getActionType() {
        return "MESSAGE_CREATE";
    }
}
