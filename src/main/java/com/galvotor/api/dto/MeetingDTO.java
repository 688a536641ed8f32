/*
 * Plain data holder for a meeting: its texts, start and finish strings, LocationDTO, state,
 * participant list and icon.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MeetingDTO {
    public long id;
    public String name;
    public String content;
    public String start;
    public String finish;
    public LocationDTO location;
    public String state;
    public List<MeetingParticipantDTO> participants;
    public IconDTO icon;
    public String updatedOn;
}
