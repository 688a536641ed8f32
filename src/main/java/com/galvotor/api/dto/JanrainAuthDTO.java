/*
 * Plain data holder pairing a provider id and identifier with a username and user id.
 */
package com.galvotor.api.dto;

public class JanrainAuthDTO {
    public String identifier;
    public long providerId;
    public String username;
    public long userId;
}
