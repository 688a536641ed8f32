/*
 * Builds the action list for one exhibitor read from the source view's tag; initialize must run
 * before the title or actions are read. It offers follow or remove, then message and meeting
 * actions only when the exhibitor has contacts, then a note, each gated by isEnabled.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.uiactions.ExhibitorFollowUiAction;
import com.galvotor.uiactions.ExhibitorRemoveUiAction;
import com.galvotor.uiactions.MeetingCreateUiAction;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorUiActionListDialogFragment extends UiActionListDialogFragment {
	private Exhibitor exhibitor;
	
    public void initialize(View sourceView) {
        exhibitor = (Exhibitor) sourceView.getTag(R.id.tag_exhibitor);
    }

    public String getDialogTitle() {
        return exhibitor.getName();
    }

    public String getActionTypePrefix() {
        return "exhibitor";
    }
    
    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<UiAction>();
        String pendingActions = exhibitor.getPendingActions();

        // Remove is offered only for the user's own exhibitor with no pending follow. An exhibitor
        // that is not yet the user's, or one with EXHIBITOR_FOLLOW still pending, gets follow
        // instead.
        if (exhibitor.isMyExhibitor() && (TextUtils.isEmpty(pendingActions) || !pendingActions.contains("EXHIBITOR_FOLLOW"))) {
            if (isEnabled("EXHIBITOR_REMOVE")) {
                uiActions.add(new ExhibitorRemoveUiAction(getBaseActivity(), exhibitor));
            }
        }
        else {
            if (isEnabled("EXHIBITOR_FOLLOW")) {
            	uiActions.add(new ExhibitorFollowUiAction(getBaseActivity(), exhibitor));
            }
        }
        
        // With a contact count of 0, both message and meeting are skipped, so the list holds at
        // most follow or remove plus the note.
        if (exhibitor.getContactCount() > 0) {
            if (isEnabled("MESSAGE_CREATE")) {
                UiAction uiAction = new MessageCreateUiAction(getBaseActivity(), exhibitor.getId(), DbConstants.TYPE_EXHIBITOR, exhibitor.getName());
            	
                uiActions.add(uiAction);
            }
            
            if (isEnabled("MEETING_CREATE")) {
                UiAction uiAction = new MeetingCreateUiAction(getBaseActivity(), exhibitor.getId(), DbConstants.TYPE_EXHIBITOR, exhibitor.getName());
                
                uiActions.add(uiAction);
            }
        }
        
        if (isEnabled("NOTE_CREATE")) {
            // Message, meeting and note all share the same target: exhibitor id, TYPE_EXHIBITOR
            // and name.
            UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), exhibitor.getId(), DbConstants.TYPE_EXHIBITOR, exhibitor.getName());
            
        	uiActions.add(uiAction);
        }
        
        return uiActions;
    }
}
