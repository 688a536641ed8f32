/*
 * A check-in whose location is an ItemDTO, with both timestamps kept as strings.
 */
package com.galvotor.api.dto;

public class CheckInDTO {
    public long id;
    public ItemDTO location;
    public String displayValue;
    public String createdOn;
    public String updatedOn;
}
