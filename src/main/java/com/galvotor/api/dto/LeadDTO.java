/*
 * Plain data holder for a lead's name, e-mail, phone and updatedOn string.
 */
package com.galvotor.api.dto;

public class LeadDTO {
    public long id;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String updatedOn;
}
