/*
 * Holds one Note and, on execute, asks the router for the note editor with the note's id and its
 * subject's id, type and name, so the editor gets both the note and what it is about.
 */
package com.galvotor.uiactions;

import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Note;

/**
 * Opens the note editor for an existing note.
 */
public class NoteUpdateUiAction extends UiAction {

    private Note note;

    public NoteUpdateUiAction(BaseActivity activity, Note note) {
        super(activity);

        this.note = note;
    }

    @Override
    public void execute() {
        getRouter().showNoteEditor(note.getId(), note.getAboutId(), note.getAboutTypeId(),
                note.getAboutName());
    }

    @Override
    public String getActionType() {
        return "NOTE_UPDATE";
    }
}
