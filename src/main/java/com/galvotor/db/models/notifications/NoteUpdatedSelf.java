/*
 * Handles this notification by passing its config and action time to Note.sync alone.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Note;
import com.galvotor.db.models.Notification;

public class NoteUpdatedSelf extends Notification {

    @Override public void process() throws Exception {
        Note.sync(getConfig(), getActionTime());
    }

}
