/*
 * Plain data holder for one entry of a FeedDTO, kept as five public string fields.
 */
package com.galvotor.api.dto;

public class FeedEntryDTO {
    public String content;
    public String published;
    public String summary;
    public String title;
    public String uri;
}
