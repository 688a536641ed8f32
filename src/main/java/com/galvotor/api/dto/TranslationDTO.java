package com.galvotor.api.dto;

/**
 * A server-supplied text for an i18n key.
 */
public class TranslationDTO {
    public String key;
    public String value;
}
