/*
 * Plain data holder for a poster with its icon, location, groups, tags and a list of event ids.
 */
package com.galvotor.api.dto;

import java.util.List;

public class PosterDTO {
    public long id;
    public String title;
    public String content;
    public String institution;
    public IconDTO icon;
    public String updatedOn;
    public LocationDTO location;
    public List<GroupDTO> groups;
    public List<TagDTO> tags;
    public List<Long> eventIds;
}
