/*
 * A conference that Gson fills through snake_case names, so isPublic reads is_public and
 * emsActivated reads ems_activated.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

import java.util.List;

public class ConferenceDTO {
    public long id;
    public String subdomain;
    public String timezone;
    public String currentState;
    public boolean emsActivated;
    public String name;
    public String start;
    public String finish;
    public String updatedOn;
    public boolean isPublic;
    public String hashtags;
    public String host;
    public IconDTO icon;
    public String loginHelpLink;
    public boolean isParent;
    /**
     * Boxed, so it stays null when no parent is sent, while the primitive isParent defaults to
     * false.
     */
    public Long parentId;
    /**
     * Holds the raw preferences JSON, left unparsed for later reading.
     */
    public JsonString preferences;
    public List<String> days;
}
