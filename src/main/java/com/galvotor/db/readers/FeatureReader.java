/*
 * Builds replace operations for the features table from two sources. One is a flat list of feature
 * DTOs; there, stored rows supply the map and data-source columns. The other is a map whose data
 * sources carry feature-collection JSON. The map path first deletes that map's features, then
 * parses each data source's JSON with the shared Gson instance and emits one replace per feature.
 * Names are picked from feature properties by a fixed fallback order.
 */
package com.galvotor.db.readers;

import com.google.gson.Gson;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.FeatureCollectionDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.FeaturePropertiesDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureReader extends BaseReader {
    public FeatureReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    /**
     * Features with an empty name are skipped entirely, so no operation is emitted for them.
     */
    public List<DbOperation> parse(List<FeatureDTO> iFeatures) {
        List<DbOperation> result = new ArrayList<>();

        for (FeatureDTO f : iFeatures) {
            if (!StringUtils.isEmpty(f.name)) {
                DbOperation op = newReplaceOperation("features");
                op.setColumnValues(getColumnValues(f));
                result.add(op);
            }
        }

        return result;
    }

    public ColumnValues getColumnValues(FeatureDTO iFeature) {
        ColumnValues values = newColumnValues();

        values.put("_id", iFeature.id);
        values.put("name", iFeature.name);

        // data_source_id and map_id are copied from the stored row with this id; when no row
        // exists, those two columns are left unset.
        Feature feature = Feature.findById(getConfig(), iFeature.id);
        if (null != feature) {
            values.put("data_source_id", feature.getDataSourceId());
            values.put("map_id", feature.getMapId());
        }

        return values;
    }

    public List<DbOperation> parse(MapDTO iMap) {
        List<DbOperation> result = new ArrayList<>();

        // The delete is limited to this map's id, so features of other maps stay untouched while
        // this map's features are rebuilt from its data sources.
        DbOperation removeOldFeatures = newDeleteOperation("features");
        removeOldFeatures.setSelection("map_id = ?", String.valueOf(iMap.id));
        result.add(removeOldFeatures);

        for (DataSourceDTO dataSource : iMap.dataSources) {
            String featuresJson = dataSource.featuresJson;
            if (!StringUtils.isEmpty(featuresJson)) {
                // The Gson instance comes from the Galvotor singleton for this config, so it uses
                // whatever settings that instance was created with.
                Gson gson = Galvotor.getInstance(getConfig()).GSON;
                FeatureCollectionDTO fc = gson.fromJson(featuresJson, FeatureCollectionDTO.class);
                // A data source whose JSON parses to null, or to a collection with no features
                // list, adds nothing.
                if (null != fc && null != fc.features) {
                    for (FeatureDTO f : fc.features) {
                        DbOperation op = newReplaceOperation("features");
                        op.setColumnValues(getColumnValues(iMap, f, dataSource));
                        result.add(op);
                    }
                }
            }
        }

        return result;
    }

    public ColumnValues getColumnValues(MapDTO iMap, FeatureDTO iFeature, DataSourceDTO iDS) {
        ColumnValues values = newColumnValues();

        FeaturePropertiesDTO p = iFeature.properties;
        // A feature without properties has no id to copy, so _id is left unset.
        if (null != p) {
            values.put("_id", p.id);
        }
        values.put("data_source_id", iDS.id);
        values.put("map_id", iMap.id);
        // Name fallback is displayValue, then boothName, then the feature's own name; for example,
        // an empty displayValue and a boothName of A12 give A12. Without properties all three are
        // skipped, and the name column is written as NULL.
        String name = null;
        if (null != p) {
            if (!StringUtils.isEmpty(p.displayValue)) {
                name = p.displayValue;
            } else if (!StringUtils.isEmpty(p.boothName)) {
                name = p.boothName;
            } else if (!StringUtils.isEmpty(iFeature.name)) {
                name = iFeature.name;
            }
        }
        if (!StringUtils.isEmpty(name)) {
            values.put("name", name);
        } else {
            values.putNull("name");
        }

        return values;
    }
}
