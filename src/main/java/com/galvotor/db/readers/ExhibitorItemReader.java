/*
 * Builds the generic item row for one exhibitor and hands it to ItemReader's parse. The row covers
 * display, sort and search text, plus optional custom data from the profile.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class ExhibitorItemReader extends ItemReader {

    public ExhibitorItemReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        ColumnValues cols = newColumnValues();
        cols.put("z_id", exhibitor.id);
        cols.put("z_type_id", DbConstants.TYPE_EXHIBITOR);
        cols.put("icon_uri", exhibitor.icon.uri);
        cols.put("updated_on", exhibitor.updatedOn);
        cols.put("display_value", exhibitor.name);
        cols.put("content", exhibitor.content);

        String sortValue = exhibitor.sortValue;
        // An empty sortValue falls back to the name, so exhibitor "Acme" with no sort value sorts
        // as "Acme".
        if (StringUtils.isEmpty(sortValue)) {
            sortValue = exhibitor.name;
        }
        cols.put("sort_value", sortValue);

        // Search value
        StringBuilder searchValueBuilder = new StringBuilder();
        searchValueBuilder.append(exhibitor.name);

        // The search text is the name, plus a space and the content when the content is non-empty.
        if (!StringUtils.isEmpty(exhibitor.content)) {
            searchValueBuilder.append(" ");
            searchValueBuilder.append(exhibitor.content);
        }

        cols.put("search_value", searchValueBuilder.toString());

        // custom_data takes the profile's raw json only when both the profile and its customData
        // exist. Otherwise it is written as null.
        if (exhibitor.profile != null && exhibitor.profile.customData != null) {
            cols.put("custom_data", exhibitor.profile.customData.json);
        } else {
            cols.putNull("custom_data");
        }

        return parse(cols);
    }
}
