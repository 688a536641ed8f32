/*
 * Converts downloaded posters into operations, five groups per poster in a fixed order: the
 * posters row, the tag rows from ItemTagReader, the group links and groups from PosterGroupReader,
 * the event links from PosterEventReader, and the item row from PosterItemReader. The posters row
 * also holds the institution, a group names value built by GroupReader, and the location name and
 * id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LocationDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PosterReader extends BaseReader {

    public PosterReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<PosterDTO> posters) {
        List<DbOperation> operations = new ArrayList<>();

        for (PosterDTO poster : posters) {
            // poster data
            DbOperation operation = newReplaceOperation("posters");
            operation.setColumnValues(getColumnValues(poster));
            operations.add(operation);

            // item tags
            ItemTagReader itemTagReader = new ItemTagReader(getConfig());
            // Tags are keyed by the poster id and poster type, the same pair used for the poster's
            // item row.
            operations.addAll(itemTagReader.parse(poster.id, DbConstants.TYPE_POSTER, poster.tags));

            // groups
            PosterGroupReader groupReader = new PosterGroupReader(getConfig());
            operations.addAll(groupReader.parse(poster));

            // events
            PosterEventReader eventReader = new PosterEventReader(getConfig());
            operations.addAll(eventReader.parse(poster));

            // item
            PosterItemReader posterItemReader = new PosterItemReader(getConfig());
            operations.addAll(posterItemReader.parse(poster));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PosterDTO poster) {
        ColumnValues values = newColumnValues();
        values.put("_id", poster.id);
        values.put("institution",  poster.institution);
        values.put("group_names", GroupReader.getGroupDisplayValue(poster));
        LocationDTO location = poster.location;
        if (location != null) {
            values.put("location", location.name);
            values.put("location_id", location.id);
        } else {
            // Both columns are put as explicit nulls, so the row always carries both location
            // fields even when the poster has no location.
            values.putNull("location");
            values.putNull("location_id");
        }
        return values;
    }

}
