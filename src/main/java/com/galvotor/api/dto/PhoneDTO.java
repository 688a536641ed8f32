/*
 * Work, cell and fax numbers; UserDTO lists these under phones.
 */
package com.galvotor.api.dto;

public class PhoneDTO {
    public String workNumber;
    public String cellNumber;
    public String faxNumber;
}
