/*
 * Builds a note request body as a snake_case map holding the content and the id and type of the
 * item the note is about. getBody returns the map itself, so later setter calls still change it.
 */
package com.galvotor.api.forms;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent as a JSON object with snake_case keys.
 */
public class NoteForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setContent(String content) {
        mBody.put("content", content);
    }

    public void setAboutId(long aboutId) {
        mBody.put("about_id", aboutId);
    }

    public void setAboutType(String aboutType) {
        mBody.put("about_type", aboutType);
    }

    public Map<String, Object> getBody() {
        return mBody;
    }
}
