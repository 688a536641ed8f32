/*
 * Collects a user request's fields into a map keyed by snake_case names. A repeated setter call
 * replaces the earlier value, and getBody returns the map itself, so later setter calls still
 * change it.
 */
package com.galvotor.api.forms;

import java.util.HashMap;
import java.util.Map;

/**
 * A new or edited user; tags are comma-separated tag names.
 * Sent as a JSON object with snake_case keys.
 */
public class UserForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setFirstName(String firstName) {
        mBody.put("first_name", firstName);
    }

    public void setLastName(String lastName) {
        mBody.put("last_name", lastName);
    }

    public void setEmail(String email) {
        mBody.put("email", email);
    }

    public void setPassword(String password) {
        mBody.put("password", password);
    }

    /**
     * Reads back whatever is stored under "password", or null if setPassword was never called.
     */
    public String getPassword() {
        return (String) mBody.get("password");
    }

    public void setWorkNumber(String workNumber) {
        mBody.put("work_number", workNumber);
    }

    public void setCompany(String company) {
        mBody.put("company", company);
    }

    public void setPosition(String position) {
        mBody.put("position", position);
    }

    /**
     * Stored as the single comma-separated string given, for example "java,android"; nothing
     * splits it here.
     */
    public void setTags(String tags) {
        mBody.put("tags", tags);
    }

    public Map<String, Object> getBody() {
        return mBody;
    }
}
