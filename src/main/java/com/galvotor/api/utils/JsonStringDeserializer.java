/*
 * Gson deserializer that wraps any JSON element's serialized text in a JsonString, so nested
 * objects and arrays stay raw text for later parsing.
 */
package com.galvotor.api.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonStringDeserializer implements JsonDeserializer<JsonString> {

    @Override
    public JsonString deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return new JsonString(json.toString());
    }
}
