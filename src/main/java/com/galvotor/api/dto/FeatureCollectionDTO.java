package com.galvotor.api.dto;

import java.util.List;

/**
 * GeoJSON of a map data source.
 */
public class FeatureCollectionDTO {
    /**
     * Stays null unless filled in; nothing here creates an empty list.
     */
    public List<FeatureDTO> features;
}
