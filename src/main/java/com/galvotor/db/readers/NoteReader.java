/*
 * Writes each downloaded note as one replace into notes, storing its update time, content, and
 * what the note is about as an id plus a type id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class NoteReader extends BaseReader {

    public NoteReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<NoteDTO> notes) {
        List<DbOperation> operations = new ArrayList<>();

        for (NoteDTO note : notes) {
            DbOperation operation = newReplaceOperation("notes");
            operation.setColumnValues(getColumnValues(note));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(NoteDTO note) {
        ColumnValues values = newColumnValues();
        values.put("_id", note.id);
        values.put("updated_on", note.updatedOn);
        values.put("content", note.content);
        long aboutId = note.about.id;
        // Notes about a meeting point at the meeting's events row, whose key is the negated
        // meeting id, so a note about meeting 42 stores about_id -42 with the event type; any
        // other type keeps the id and maps the type name through TYPES as given.
        if (note.about.type.equals("meeting")) {
            values.put("about_id", -aboutId);
            values.put("about_type_id", DbConstants.TYPE_EVENT);
        } else {
            values.put("about_id", aboutId);
            values.put("about_type_id", DbConstants.TYPES.get(note.about.type));
        }
        return values;
    }

}
