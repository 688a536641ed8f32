package com.galvotor.uiactions;

import com.galvotor.activities.BaseActivity;

/**
 * Opens the note form for an item; the router switches to the editor when the item already has a
 * note.
 */
public class NoteCreateUiAction extends UiAction {

    private long aboutId;
    private int aboutTypeId;
    private String aboutName;

    public NoteCreateUiAction(BaseActivity activity, long aboutId, int aboutTypeId,
            String aboutName) {
        super(activity);

        this.aboutId = aboutId;
        this.aboutTypeId = aboutTypeId;
        this.aboutName = aboutName;
    }

    @Override
    public void execute() {
        // The router picks creator or editor, so callers need not check for an existing note.
        getRouter().showNoteCreator(aboutId, aboutTypeId, aboutName);
    }

    @Override
    public String getActionType() {
        return "NOTE_CREATE";
    }
}
