/*
 * Builds the generic item row for one message, keyed by the message id with the message type, and
 * hands it to the inherited ItemReader.parse, whose operations are returned.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class MessageItemReader extends ItemReader {

    public MessageItemReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(MessageDTO message) {
        ColumnValues values = newColumnValues();
        values.put("z_id", message.id);
        values.put("z_type_id", DbConstants.TYPE_MESSAGE);
        values.putNull("icon_uri");
        values.put("display_value", message.subject);
        values.put("content", message.content);
        // Messages carry only a send time, so it fills both created_on and updated_on.
        values.put("created_on", message.sentAt);
        values.put("updated_on", message.sentAt);
        values.put("sort_value", message.subject);
        // Subject and content are joined with one space, so subject Hi and content there give Hi
        // there.
        values.put("search_value", message.subject + " " + message.content);
        return parse(values);
    }

}
