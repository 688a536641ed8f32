/*
 * Plain data holder for a map and its list of DataSourceDTO sources.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MapDTO {
    public long id;
    public String displayValue;
    public String updatedOn;
    public String facet;
    public List<DataSourceDTO> dataSources;
}
