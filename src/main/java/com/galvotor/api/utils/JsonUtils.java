package com.galvotor.api.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtils
{

    /**
     * Returns a String representation of the primitive element
     * at the named key when json is an object.  If json itself
     * is a primitive, its String representation is returned.
     * Returns null if there's no such element or if the element
     * is not a primitive.
     */
    public static String getPrimitive(String key, String json) {
        final JsonParser parser = new JsonParser();

        // Objects are looked up by key; primitives are returned as they are, and arrays and JSON
        // null fall through to the final check, which returns null for them.
        JsonElement data = parser.parse(json);
        if (data != null &&
                !data.isJsonNull() &&
                !data.isJsonPrimitive() &&
                !data.isJsonArray()) {

            data = data.getAsJsonObject().get(key);

        }

        // getAsString turns numbers and booleans into text, e.g. 5 becomes "5".
        return (data != null && data.isJsonPrimitive() ? data.getAsString() : null);
    }
}
