/*
 * Converts downloaded messages into operations for the messages table, the shared item row from
 * MessageItemReader and the recipient rows from MessageToItemReader. Each message is first looked
 * up in the local database by id, and is written only when no local copy exists or the local
 * copy's sync_state is empty. When a message is skipped, none of its three groups of operations
 * are queued, so the local row, its item row and its recipients stay as they were.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageReader extends BaseReader {

    public MessageReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<MessageDTO> messages) {
        List<DbOperation> operations = new ArrayList<>();

        for (MessageDTO message : messages) {
            // look for the local db copy of the message; if it has a pending sync_state, skip this
            // message and process the next one
            Message dbMessage = Message.findById(getConfig(), message.id);

            if ((dbMessage == null) || StringUtils.isEmpty(dbMessage.getSyncState())) {
                // message data
                DbOperation operation = newReplaceOperation("messages");
                operation.setColumnValues(getColumnValues(message));
                operations.add(operation);

                // item data
                MessageItemReader messageItemReader = new MessageItemReader(getConfig());
                operations.addAll(messageItemReader.parse(message));

                // message to's
                MessageToItemReader handler = new MessageToItemReader(getConfig());
                operations.addAll(handler.parse(message));
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(MessageDTO message) {
        ColumnValues values = newColumnValues();
        values.put("_id", message.id);
        values.put("from_id", message.from.id);
        // The sender type is lowercased with a fixed English locale before the TYPES lookup, so a
        // value such as USER matches the key user whatever the device locale is.
        values.put("from_type_id", DbConstants.TYPES.get(message.from.type.toLowerCase(Locale.ENGLISH)));
        values.put("state_id", Message.getTypeIdFromKey(message.state));
        // An empty sync_state from the server is stored as null rather than as an empty string.
        if (StringUtils.isEmpty(message.syncState)) {
            values.putNull("sync_state");
        } else {
            values.put("sync_state", message.syncState);
        }
        return values;
    }

}
