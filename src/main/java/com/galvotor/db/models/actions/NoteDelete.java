/*
 * Queues deleting a note: the local row is removed as soon as the action is created, and the
 * service delete runs later on sync.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteDelete extends Action {

    public static Action newAction(AppConfig config, long targetNoteId) {
        Action action = Action.newAction(config, "NOTE_DELETE");

        action.setTargetId(targetNoteId);
        action.setTargetTypeId(DbConstants.TYPE_NOTE);

        return action;
    }

    @Override
    public void beforeCreate() throws Exception {
        // Runs at creation, before any sync, so the note disappears locally even while the service
        // delete is still queued.
        Note.delete(getConfig(), getTargetId());
    }

    @Override
    public void syncToNetwork() throws Exception {
        getService().deleteNote(getTargetId()).run();
    }
}
