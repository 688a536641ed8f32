package com.galvotor.db.models.actions;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.forms.NoteForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;

public class NoteUpdate extends Action {
  private NoteDTO noteDTO;

  public static Action newAction(AppConfig appConfig, NoteDTO noteDTO) {
    // The cast holds only if Action.newAction builds a NoteUpdate for "NOTE_UPDATE".
    NoteUpdate action = (NoteUpdate) Action.newAction(appConfig, "NOTE_UPDATE");
    action.noteDTO = noteDTO;
    action.setTargetId(noteDTO.id);
    action.setTargetTypeId(DbConstants.TYPE_NOTE);

    return action;
  }

  /**
   * Saves the note locally before the action row is created, then drops the DTO so a later create
   * does not write it again.
   */
  @Override
  public void beforeCreate() throws Exception {
    // Create the note in the database.
    if (noteDTO != null) {
      Note.createOrUpdate(getConfig(), noteDTO);
      // Taken again after the write, since createOrUpdate may have set the id.
      setTargetId(noteDTO.id);
      noteDTO = null; // Erase the dto
    }
  }

  @Override
  public void syncToNetwork() throws Exception {
    Note note = Note.findById(getConfig(), getTargetId());

    if (note != null) {
      NoteForm form = new NoteForm();
      form.setContent(note.getContent());
      form.setAboutId(Math.abs(note.getAboutId())); // Ensure we send only positive ids (no local ids)
      // Checks the signed id, because the line above has already stripped the sign from what is
      // sent.
      if (note.getAboutTypeId() == DbConstants.TYPE_EVENT && note.getAboutId() < 0) {
        // Notes about a local (negative id) type 4 record are sent as "meeting".
        form.setAboutType("meeting");
      } else {
        form.setAboutType(DbConstants.getTypeClass(note.getAboutTypeId()));
      }

      // The server copy replaces the local note, so the local id is not kept.
      NoteDTO noteDTO = getService().createNote(form.getBody()).body();

      // Delete the original local note and create a new one with the updated server instance
      Note.delete(getConfig(), note.getId());
      Note.createOrUpdate(getConfig(), noteDTO);
    }
  }
}
