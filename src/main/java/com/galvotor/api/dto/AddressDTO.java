/*
 * A postal address whose fields come from snake_case keys such as postal_code.
 */
package com.galvotor.api.dto;

public class AddressDTO {
    public String street;
    public String street2;
    public String city;
    public String state;
    public String postalCode;
    public String countryCode;
    public String countryName;
}
