package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Note;
import com.galvotor.db.models.Notification;

/**
 * Removes the local note rows named by the notice's target ids.
 */
public class NoteDeletedSelf extends Notification {

    @Override public void process() throws Exception {
        Note.delete(getConfig(), getTargetIds());
    }

}
