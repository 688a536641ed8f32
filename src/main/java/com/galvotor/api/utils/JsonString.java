package com.galvotor.api.utils;

/**
 * Raw JSON text of a field whose shape the client does not map (see JsonStringDeserializer).
 */
public class JsonString {
    public String json;

    public JsonString(String json) {
        // Stores the text as given. It is not parsed or validated here.
        this.json = json;
    }
}
