/*
 * Plain data holder for a feature's properties: an id, display value and booth name.
 */
package com.galvotor.api.dto;

public class FeaturePropertiesDTO {
    public long id;
    public String displayValue;
    public String boothName;
}
