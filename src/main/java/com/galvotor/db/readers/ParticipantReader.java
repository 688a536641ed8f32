/*
 * Rebuilds the participant roles of one meeting in item_roles. Rows for the meeting's key, the
 * event type and the participant role are deleted, then each participant whose type maps to the
 * user or exhibitor type becomes an ItemRole, and ItemRoleReader turns the collected roles into
 * operations. The source key is the negated meeting id, matching the events row written by
 * MeetingReader.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ParticipantReader extends BaseReader {

    public ParticipantReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(MeetingDTO meeting) {
        final List<DbOperation> operations = new ArrayList<>();
        // Negated the same way MeetingReader negates the events _id, so meeting 42 gives source_id
        // -42.
        final long meetingId = -1L * meeting.id;

        // delete existing
        DbOperation operation = newDeleteOperation("item_roles");
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?", meetingId,
                DbConstants.TYPE_EVENT, ItemRole.ROLE_MEETING_PARTICIPANT);
        operations.add(operation);

        List<MeetingParticipantDTO> participants = meeting.participants;
        if ((participants != null) && !participants.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (MeetingParticipantDTO participant : participants) {
                // An unknown participant type has no entry in the map and is skipped.
                Integer mappedType = DbConstants.TYPES.get(participant.type);
                if (mappedType == null) {
                    continue;
                }
                int type = mappedType;

                ItemRole iri;
                switch (type) {
                    case DbConstants.TYPE_USER:
                        iri = ItemRole.meetingRoleUser(meetingId, ItemRole.ROLE_MEETING_PARTICIPANT, participant.state,
                                participant.id);
                        iriList.add(iri);
                        break;

                    case DbConstants.TYPE_EXHIBITOR:
                        iri = ItemRole.meetingRoleExhibitor(meetingId, ItemRole.ROLE_MEETING_PARTICIPANT, participant.state,
                                participant.id);
                        iriList.add(iri);
                        break;

                    // Participants of any other mapped type get no role row.
                    default:
                        // do nothing
                }
            }

            // Runs even if every participant was skipped, in which case it receives an empty list;
            // with no participants at all only the delete is queued.
            ItemRoleReader handler = new ItemRoleReader(getConfig());
            operations.addAll(handler.parse(iriList));
        }

        return operations;
    }

}
