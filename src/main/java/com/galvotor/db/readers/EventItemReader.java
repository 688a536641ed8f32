/*
 * Builds the generic item row for one event and hands it to ItemReader's parse. The event name
 * serves as both display and sort value, and the search value joins name and content.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class EventItemReader extends ItemReader {

    public EventItemReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(EventDTO event) {
        ColumnValues cols = newColumnValues();
        cols.put("z_id", event.id);
        cols.put("z_type_id", DbConstants.TYPE_EVENT);
        cols.put("icon_uri", event.icon.uri);
        cols.put("updated_on", event.updatedOn);
        cols.put("display_value", event.name);
        cols.put("sort_value", event.name);
        cols.put("content", event.content);

        // Search value
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(event.name);

        // For name "Keynote" and content "Opening remarks" the search value is "Keynote Opening
        // remarks". With empty content it is just "Keynote".
        if (!StringUtils.isEmpty(event.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(event.content);
        }

        cols.put("search_value", searchValueBuilder.toString());

        return parse(cols);
    }
}
