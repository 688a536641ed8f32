package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Note;
import com.galvotor.db.models.Notification;

/**
 * Removes the target notes; handled the same way as a self note delete.
 */
public class NoteDeletedExhibitorContact extends Notification {

    @Override public void process() throws Exception {
        Note.delete(getConfig(), getTargetIds());
    }

}
