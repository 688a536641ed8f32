/*
 * Plain data holder pairing a user id with a speaker type string.
 */
package com.galvotor.api.dto;

public class SpeakerDTO {
    public long userId;
    public String speakerType;
}
