/*
 * Collects a meeting request's fields into a map keyed by snake_case names. Setters may run in any
 * order, and a repeated call overwrites the earlier value. getBody hands out the map itself, so
 * setter calls made after it still change that map.
 */
package com.galvotor.api.forms;

import com.galvotor.api.dto.MeetingParticipantDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sent as a JSON object with snake_case keys.
 */
public class MeetingForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setSubject(String subject) {
        mBody.put("subject", subject);
    }

    public void setMessage(String message) {
        mBody.put("message", message);
    }

    public void setLocationName(String locationName) {
        mBody.put("location_name", locationName);
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the list show up in
     * the body.
     */
    public void setParticipants(List<MeetingParticipantDTO> participants) {
        mBody.put("participants", participants);
    }

    public void setStart(String start) {
        mBody.put("start", start);
    }

    public void setFinish(String finish) {
        mBody.put("finish", finish);
    }

    public Map<String, Object> getBody() {
        return mBody;
    }
}
