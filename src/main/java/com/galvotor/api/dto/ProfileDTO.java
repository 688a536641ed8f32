package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;


/**
 * Custom profile data of a user or exhibitor, kept as raw JSON.
 */
public class ProfileDTO {
    public JsonString customData;
}
