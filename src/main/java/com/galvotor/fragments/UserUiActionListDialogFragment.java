/*
 * Builds the action menu for the user stored under the R.id.tag_user tag of the tapped view. The
 * dialog is titled with the user's full name, and its enable checks use the "user" prefix. When
 * the config has an exhibitor id, only message creation is offered, addressed with the lead's full
 * name. Otherwise the menu can offer adding or removing a contact, then message, meeting and note
 * creation, each only if its action type is enabled.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.User;
import com.galvotor.uiactions.ContactAddUiAction;
import com.galvotor.uiactions.ContactRemoveUiAction;
import com.galvotor.uiactions.MeetingCreateUiAction;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class UserUiActionListDialogFragment extends UiActionListDialogFragment {
    private User user;

    @Override
    public void initialize(View view) {
        // showActions calls this before showing the dialog, so user is set by the time
        // buildUiActions and getDialogTitle run.
        user = (User)view.getTag(R.id.tag_user);
    }

    public String getDialogTitle() {
        return user.getFullName();
    }

    public String getActionTypePrefix() {
        return "user";
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();

        // Exhibitor mode offers only messaging and uses the lead name instead of the full name.
        if (getConfig().getExhibitorId() != null) {
            if (isEnabled("MESSAGE_CREATE")) {
                UiAction uiAction = new MessageCreateUiAction(getBaseActivity(), user.getId(), DbConstants.TYPE_USER, user.getLeadFullName());
                uiActions.add(uiAction);
            }
        } else {
            String pendingActions = user.getPendingActions();
            // Remove is offered only for a contact with no pending CONTACT_ADD. A contact whose
            // pending actions contain "CONTACT_ADD" is offered add instead, as is any non-contact.
            if (user.isContact() && (TextUtils.isEmpty(pendingActions) || !pendingActions.contains("CONTACT_ADD"))) {
                if (isEnabled("CONTACT_REMOVE")) {
                    UiAction uiAction = new ContactRemoveUiAction(getBaseActivity(), user);
                    uiActions.add(uiAction);
                }
            } else {
                if (isEnabled("CONTACT_ADD")) {
                    UiAction uiAction = new ContactAddUiAction(getBaseActivity(), user);
                    uiActions.add(uiAction);
                }
            }

            // Actions are added in a fixed order, so the list reads contact, message, meeting,
            // note for whichever of them are enabled.
            if (isEnabled("MESSAGE_CREATE")) {
                UiAction uiAction = new MessageCreateUiAction(getBaseActivity(), user.getId(), DbConstants.TYPE_USER, user.getFullName());
                uiActions.add(uiAction);
            }

            if (isEnabled("MEETING_CREATE")) {
                UiAction uiAction = new MeetingCreateUiAction(getBaseActivity(), user.getId(), DbConstants.TYPE_USER, user.getFullName());
                uiActions.add(uiAction);
            }

            if (isEnabled("NOTE_CREATE")) {
                UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), user.getId(), DbConstants.TYPE_USER, user.getFullName());
                uiActions.add(uiAction);
            }
        }

        return uiActions;
    }
}
