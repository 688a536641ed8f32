/*
 * Plain data holder with an id and a name; MeetingDTO and PosterDTO each hold one as their
 * location.
 */
package com.galvotor.api.dto;

public class LocationDTO {
    public long id;
    public String name;
}
