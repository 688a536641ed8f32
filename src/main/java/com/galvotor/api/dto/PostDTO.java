/*
 * Plain data holder for a post; creator, owner and about are ItemDTO references, and parentId is a
 * boxed Long that may be null.
 */
package com.galvotor.api.dto;

public class PostDTO {
    public long id;
    public String type;
    public Long parentId;
    public ItemDTO creator;
    public ItemDTO owner;
    public ItemDTO about;
    public int likeCount;
    public String imageUri;
    public String displayValue;
    public String content;
    public String createdOn;
    public String updatedOn;
}
