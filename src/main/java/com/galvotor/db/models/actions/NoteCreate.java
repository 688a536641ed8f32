/*
 * Queues creating a note. The factory keeps the note DTO on the action, and creating the action
 * stores it locally and points the target id at it. On sync the local note becomes a form with its
 * content and its about id and type, is posted to the service, and its local row is replaced by
 * the returned note.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.forms.NoteForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteCreate extends Action {

    public static Action newAction(AppConfig config, NoteDTO noteDTO) {
        // The cast relies on Action.newAction returning a NoteCreate for this type string.
        NoteCreate action = (NoteCreate) Action.newAction(config, "NOTE_CREATE");

        action.noteDTO = noteDTO;
        action.setTargetTypeId(DbConstants.TYPE_NOTE);

        return action;
    }

    private NoteDTO noteDTO;

    @Override
    public void beforeCreate() throws Exception {
        if (noteDTO != null) {
            Note.createOrUpdate(getConfig(), noteDTO);
            setTargetId(noteDTO.id);

            // Clearing the field means a repeat of beforeCreate neither writes the note again nor
            // changes the target id.
            noteDTO = null;
        }
    }

    @Override
    public void syncToNetwork() throws Exception {
        Note note = Note.findById(getConfig(), getTargetId());

        // A note missing locally is not sent, and the action completes without an exception.
        if (note != null) {
            NoteForm form = new NoteForm();
            form.setContent(note.getContent());
            // The absolute value is sent; for example an about id of -12 goes out as 12, and the
            // branch below decides the type.
            form.setAboutId(Math.abs(note.getAboutId()));

            // Events with a negative id are sent as meetings.
            if (note.getAboutTypeId() == DbConstants.TYPE_EVENT && note.getAboutId() < 0) {
                form.setAboutType("meeting");
            } else {
                form.setAboutType(DbConstants.getTypeClass(note.getAboutTypeId()));
            }
            NoteDTO noteDTO = getService().createNote(form.getBody()).body();
            // The local note is deleted by its own id before the returned note is stored, so it
            // does not remain next to the service copy.
            Note.delete(getConfig(), note.getId());

            Note.createOrUpdate(getConfig(), noteDTO);
        }
    }
}
