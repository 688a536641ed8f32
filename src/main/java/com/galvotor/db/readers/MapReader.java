/*
 * Rebuilds the maps table from a list of map DTOs. It starts with one delete, then adds for each
 * map a replace row that embeds the whole map serialized as JSON. Each replace is followed by the
 * FeatureReader operations that delete and rebuild that map's features.
 */
package com.galvotor.db.readers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MapReader extends BaseReader {
    public MapReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<MapDTO> iMaps) {
        List<DbOperation> result = new ArrayList<>();

        DbOperation op = newDeleteOperation("maps");
        result.add(op);

        for (MapDTO m : iMaps) {
            // map table
            op = newReplaceOperation("maps");
            op.setColumnValues(getColumnValues(m));
            result.add(op);
            
            FeatureReader fr = new FeatureReader(getConfig());
            // Feature operations come right after their map's replace; each set starts with a
            // delete scoped to this map's id.
            result.addAll(fr.parse(m));
        }

        return result;
    }

    public ColumnValues getColumnValues(MapDTO iMap) {
        ColumnValues values = newColumnValues();

        // A separate Gson is built on every call with underscore field naming, so the json column
        // uses keys such as display_value and updated_on, not displayValue and updatedOn.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        values.put("_id", iMap.id);
        values.put("name", iMap.displayValue);
        values.put("updated_on", iMap.updatedOn);
        values.put("facet", iMap.facet);
        values.put("json", gson.toJson(iMap));

        return values;
    }
}
