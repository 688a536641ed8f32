package com.galvotor.api.dto;

/**
 * A reference to an item (user, exhibitor, event, ...) by id and type name;
 * as a post owner it also carries what is shown for it.
 */
public class ItemDTO {
    public long id;
    public String type;
    public String displayValue;
    public String iconUri;
    public String uri;
}
