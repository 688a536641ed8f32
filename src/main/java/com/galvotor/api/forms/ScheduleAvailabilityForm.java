package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks which slots the participants have booked; meetingId is the meeting being edited.
 * Sent as a JSON object with snake_case keys.
 */
public class ScheduleAvailabilityForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setMeetingId(long meetingId) {
        mBody.put("meeting_id", meetingId);
    }

    public void setParticipants(List<MeetingParticipantDTO> participants) {
        // The list is stored as given, not copied.
        mBody.put("participants", participants);
    }

    public Map<String, Object> getBody() {
        // Returns the live map, not a copy.
        return mBody;
    }
}
