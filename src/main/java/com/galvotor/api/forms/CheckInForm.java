/*
 * Builds a check-in request body as a map from snake_case keys to values. Each setter stores one
 * key, and a repeated call replaces the earlier value; getBody returns the map itself, not a copy.
 */
package com.galvotor.api.forms;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent as a JSON object with snake_case keys.
 */
public class CheckInForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setLocationId(long locationId) {
        mBody.put("location_id", locationId);
    }

    public void setLocationType(String locationType) {
        mBody.put("location_type", locationType);
    }

    public void setCreatedOn(String createdOn) {
        mBody.put("created_on", createdOn);
    }

    public Map<String, Object> getBody() {
        return mBody;
    }
}
