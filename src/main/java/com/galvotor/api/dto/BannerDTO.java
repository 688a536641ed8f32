package com.galvotor.api.dto;

/**
 * A home-screen banner; the image URIs are for the portrait and landscape layouts.
 */
public class BannerDTO {
    public long id;
    /**
     * Read from target_uri; null when the key is missing.
     */
    public String targetUri;
    public String portraitImageUri;
    public String landscapeImageUri;
}
