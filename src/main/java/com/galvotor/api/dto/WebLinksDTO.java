/*
 * Plain data holder for a user's web links, one string per kind; UserDTO holds one.
 */
package com.galvotor.api.dto;

public class WebLinksDTO {
    public String facebook;
    public String twitter;
    public String linkedin;
    public String website;
    public String blog;
    public String email;
    public String rss;
}
