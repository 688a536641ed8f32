/*
 * An exhibitor or sponsor with nested lists of booths, contacts, tags, addresses and phones.
 */
package com.galvotor.api.dto;

import java.util.List;

public class ExhibitorDTO {
    public long id;
    public String name;
    public String content;
    public String sortValue;
    public IconDTO icon;
    public String updatedOn;
    /**
     * Boxed, so null means the key was absent, while the primitives sponsor and exhibitor default
     * to false.
     */
    public Boolean emsActivated;
    public Long sponsorshipId;
    public boolean sponsor;
    public boolean exhibitor;
    public List<BoothDTO> booths;
    public List<ExhibitorContactDTO> contacts;
    public List<TagDTO> tags;
    public WebLinksDTO webLinks;
    public List<AddressDTO> addresses;
    public List<PhoneDTO> phones;
    public ProfileDTO profile;
}
