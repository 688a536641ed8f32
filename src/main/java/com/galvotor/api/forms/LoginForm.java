package com.galvotor.api.forms;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by e-mail and password, or by a signed link (key_id, user_id, sig, salt).
 * Sent as a JSON object with snake_case keys.
 */
public class LoginForm {
    private final Map<String, Object> mBody = new HashMap<String, Object>();

    public void setEmail(String email) {
        mBody.put("email", email);
    }

    public String getEmail() {
        // Null unless setEmail was called.
        return (String) mBody.get("email");
    }

    public void setPassword(String password) {
        mBody.put("password", password);
    }

    public String getPassword() {
        return (String) mBody.get("password");
    }

    public void setKeyId(String keyId) {
        mBody.put("key_id", keyId);
    }

    public void setUserId(String userId) {
        mBody.put("user_id", userId);
    }

    public void setSig(String sig) {
        mBody.put("sig", sig);
    }

    public void setSalt(String salt) {
        mBody.put("salt", salt);
    }

    public Map<String, Object> getBody() {
        // The live map. If setters of both login styles are called, all their keys go into one
        // body.
        return mBody;
    }
}
