/*
 * Offers update and delete actions for one note. initialize takes the Note from the clicked view's
 * tag, and buildUiActions uses it to list update first and delete second.
 */
package com.galvotor.fragments;

import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Note;
import com.galvotor.uiactions.NoteDeleteUiAction;
import com.galvotor.uiactions.NoteUpdateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

public class NoteUiActionListDialogFragment extends UiActionListDialogFragment {
    private Note note;

    @Override
    public void initialize(View v) {
        // This must run before buildUiActions, because note stays null until it does.
        note = (Note) v.getTag(R.id.tag_note);
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<UiAction>();

        uiActions.add(new NoteUpdateUiAction(getBaseActivity(), note));
        uiActions.add(new NoteDeleteUiAction(getBaseActivity(), note.getId()));

        return uiActions;
    }
}
