/*
 * Builds the generic item row for one poster, keyed by the poster id with the poster type and
 * holding its icon, update time, title and content, then passes it to the inherited
 * ItemReader.parse.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class PosterItemReader extends ItemReader {

    public PosterItemReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        ColumnValues values = newColumnValues();
        values.put("z_id", poster.id);
        values.put("z_type_id", DbConstants.TYPE_POSTER);
        values.put("icon_uri", poster.icon.uri);
        values.put("updated_on", poster.updatedOn);
        // The title serves as both the display value and the sort value.
        values.put("display_value", poster.title);
        values.put("content", poster.content);
        values.put("sort_value", poster.title);

        // Search text starts with the title and adds content and institution only when they are
        // non-empty, each after one space, so title Cells with empty content and institution Lab
        // gives Cells Lab.
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(poster.title);
        if (!StringUtils.isEmpty(poster.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(poster.content);
        }
        if (!StringUtils.isEmpty(poster.institution)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(poster.institution);
        }
        values.put("search_value", searchValueBuilder.toString());

        return parse(values);
    }

}
