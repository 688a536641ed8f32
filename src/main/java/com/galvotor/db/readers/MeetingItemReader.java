/*
 * Flattens a meeting into a row for the generic items table and hands it to ItemReader.parse. The
 * result is one replace operation.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class MeetingItemReader extends ItemReader {
    public MeetingItemReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(MeetingDTO iMeeting) {
        ColumnValues item = newColumnValues();

        // meetings are stored with negated ids
        item.put("z_id", -1l * iMeeting.id);
        // Meetings are typed as TYPE_EVENT.
        item.put("z_type_id", DbConstants.TYPE_EVENT);
        // A meeting may arrive without an icon.
        item.put("icon_uri", iMeeting.icon != null ? iMeeting.icon.uri : null);
        item.put("updated_on", iMeeting.updatedOn);
        item.put("display_value", iMeeting.name);
        item.put("sort_value", iMeeting.name);
        item.put("content", iMeeting.content);

        // The search text is the name, plus a space and the content when content is not empty;
        // Kickoff with content Room B gives "Kickoff Room B". A null name is appended as the text
        // "null".
        StringBuilder searchValue = new StringBuilder();
        searchValue.append(iMeeting.name);
        if (!StringUtils.isEmpty(iMeeting.content)) {
            searchValue.append(" ");
            searchValue.append(iMeeting.content);
        }
        item.put("search_value", searchValue.toString());

        return parse(item);
    }
}
