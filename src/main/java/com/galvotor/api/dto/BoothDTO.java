/*
 * One exhibitor booth, giving the booth and building names from snake_case keys.
 */
package com.galvotor.api.dto;

public class BoothDTO {
    public long id;
    public String boothName;
    public String buildingName;
}
