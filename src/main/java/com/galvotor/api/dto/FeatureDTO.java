/*
 * Plain data holder for one entry of FeatureCollectionDTO's features list.
 */
package com.galvotor.api.dto;

public class FeatureDTO {
    public long id;
    public String name;
    public FeaturePropertiesDTO properties;
    public String updatedOn;
}
