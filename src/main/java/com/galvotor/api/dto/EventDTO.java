/*
 * An event with nested location, track, tags, speakers and icon.
 */
package com.galvotor.api.dto;

import java.util.List;

public class EventDTO {
    public long id;
    public String name;
    public String content;
    public String start;
    public String finish;
    public LocationDTO location;
    public TrackDTO track;
    /**
     * surveyId and parentId are boxed and stay null when absent, while start, finish and updatedOn
     * stay strings.
     */
    public Long surveyId;
    public String surveyUrl;
    public Long parentId;
    public String hashtags;
    public List<TagDTO> tags;
    public List<SpeakerDTO> speakers;
    public IconDTO icon;
    public String updatedOn;
}
