/*
 * Rebuilds the speaker roles of one event in item_roles: rows with this event as source, the event
 * type and the speaker role are deleted, then each speaker becomes an ItemRole linking the event
 * to the speaker's user id with the speaker type, and ItemRoleReader turns the list into
 * operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.SpeakerDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class SpeakerReader extends BaseReader {

    public SpeakerReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(EventDTO event) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing for this event & role
        DbOperation operation = newDeleteOperation("item_roles");
        // Events are keyed by their id as given, unlike meetings, whose key is the negated id.
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?", event.id,
                DbConstants.TYPE_EVENT, ItemRole.ROLE_EVENT_SPEAKER);
        operations.add(operation);

        List<SpeakerDTO> speakers = event.speakers;
        // With a null or empty speaker list only the delete is queued.
        if ((speakers != null) && !speakers.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (SpeakerDTO speaker : speakers) {
                ItemRole iri = ItemRole.eventRoleUser(event.id, ItemRole.ROLE_EVENT_SPEAKER, speaker.speakerType,
                        speaker.userId);
                iriList.add(iri);
            }

            ItemRoleReader handler = new ItemRoleReader(getConfig());
            operations.addAll(handler.parse(iriList));
        }

        return operations;
    }

}
