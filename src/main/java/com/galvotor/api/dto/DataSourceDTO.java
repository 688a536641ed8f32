/*
 * A map data source whose featuresJson comes from the features_json key.
 */
package com.galvotor.api.dto;

public class DataSourceDTO {
    public long id;
    public String type;
    public String path;
    public String featuresJson;
}
