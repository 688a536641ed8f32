/*
 * Collateral attached to an ItemDTO, with media_type, mime_type and the uri kept as strings.
 */
package com.galvotor.api.dto;

public class CollateralDTO {
    public long id;
    public ItemDTO item;
    public String type;
    public String value;
    public String name;
    public String mediaType;
    public String mimeType;
    public String uri;
    public String thumbnail;
    public String updatedOn;
}
