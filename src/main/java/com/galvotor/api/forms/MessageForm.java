package com.galvotor.api.forms;

import java.util.HashMap;
import java.util.Map;

/**
 * A message to a user or exhibitor; exhibitorFlag "1" sends it on behalf of exhibitorId.
 * Sent as a JSON object with snake_case keys.
 */
public class MessageForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setSubject(String subject) {
        mBody.put("subject", subject);
    }

    public void setBody(String body) {
        // Sets the message text under the "body" key. The request body itself comes from getBody.
        mBody.put("body", body);
    }

    public void setExhibitorFlag(String exhibitorFlag) {
        mBody.put("exhibitor_flag", exhibitorFlag);
    }

    public void setExhibitorId(long exhibitorId) {
        mBody.put("exhibitor_id", exhibitorId);
    }

    public void setToUserId(long toUserId) {
        // A recipient that is never set is simply absent from the map.
        mBody.put("to_user_id", toUserId);
    }

    public void setToExhibitorId(long toExhibitorId) {
        mBody.put("to_exhibitor_id", toExhibitorId);
    }

    public Map<String, Object> getBody() {
        // Returns the live map, not a copy.
        return mBody;
    }
}
