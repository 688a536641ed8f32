package com.galvotor.api.dto;

/**
 * The user's note about an item; for a meeting, about.type is "meeting".
 */
public class NoteDTO {
    public long id;
    public ItemDTO about;
    public String content;
    public String updatedOn;
}
