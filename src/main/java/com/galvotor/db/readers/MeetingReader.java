/*
 * Turns downloaded meetings into a flat list of database operations, queued per meeting in a fixed
 * order: a replace into events, the participant role rows from ParticipantReader, a my_items row,
 * then whatever MeetingItemReader produces. Each meeting is stored under its negated id, so the
 * events row, the my_items row and the participant roles all share the key -id. getColumnValues
 * also records the signed-in user's own attendance state, taken from the participant whose type
 * maps to the user type and whose id equals the configured user id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LocationDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MeetingReader extends BaseReader {

    public MeetingReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<MeetingDTO> meetings) {
        List<DbOperation> operations = new ArrayList<>();

        for (MeetingDTO meeting : meetings) {
            // event data
            DbOperation operation = newReplaceOperation("events");
            operation.setColumnValues(getColumnValues(meeting));
            operations.add(operation);

            // participants
            ParticipantReader handler = new ParticipantReader(getConfig());
            operations.addAll(handler.parse(meeting));

            // my item
            operation = newReplaceOperation("my_items");
            ColumnValues values = newColumnValues();
            // Same negated key as the events row, so a meeting with id 42 gives z_id -42 here and
            // _id -42 in events.
            values.put("z_id", -meeting.id);
            values.put("z_type_id", DbConstants.TYPE_EVENT);
            operation.setColumnValues(values);
            operations.add(operation);

            // items
            MeetingItemReader meetingItemReader = new MeetingItemReader(getConfig());
            operations.addAll(meetingItemReader.parse(meeting));
        }

        return operations;
    }

    public ColumnValues getColumnValues(MeetingDTO meeting) {
        ColumnValues values = newColumnValues();
		values.put("_id", -meeting.id);
		values.put("start", meeting.start);
        values.put("finish", meeting.finish);
        LocationDTO location = meeting.location;
        if (location != null) {
            values.put("location", location.name);
            values.put("location_id", location.id);
        } else {
            values.putNull("location");
            values.putNull("location_id");
        }
        // Every row written here is flagged as a meeting and carries no track.
        values.put("is_meeting", true);
        values.putNull("track_id");
        values.put("meeting_state", meeting.state);
        long userId = getConfig().getUserId();
        // If no participant matches the configured user, attendee_state is never put; if several
        // match, the last one in the list wins.
        for (MeetingParticipantDTO participant : meeting.participants) {
            // An unknown participant type has no entry in the map and is skipped.
            Integer type = DbConstants.TYPES.get(participant.type);
            if ((type != null && type == DbConstants.TYPE_USER)
                    && (participant.id == userId)) {
                values.put("attendee_state", participant.state);
            }
        }
        return values;
    }

}
