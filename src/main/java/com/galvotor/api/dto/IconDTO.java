package com.galvotor.api.dto;

/**
 * An image; uri holds an "{icon_type}" placeholder for the size, e.g. "large" or "medium".
 */
public class IconDTO {
    /**
     * Swap "{icon_type}" for a size name before loading; the raw uri is not a loadable image
     * address.
     */
    public String uri;
}
