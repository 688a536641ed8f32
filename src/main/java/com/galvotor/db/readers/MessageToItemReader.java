/*
 * Rebuilds the recipient rows of one message: message_to_items rows with this message_id are
 * deleted, then one replace is queued per entry in the to list, holding the recipient's id and its
 * mapped type id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageToItemReader extends BaseReader {

    public MessageToItemReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(MessageDTO message) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing records for this message
        DbOperation operation = newDeleteOperation("message_to_items");
        operation.setSelection("message_id = ?", message.id);
        operations.add(operation);

        // insert a record for each "to"
        List<ItemDTO> targets = message.to;
        // With no recipients only the delete is queued, so earlier recipients of the message are
        // removed and none are added.
        if ((targets != null) && !targets.isEmpty()) {
            for (ItemDTO target : targets) {
                operation = newReplaceOperation("message_to_items");
                ColumnValues values = newColumnValues();
                values.put("message_id", message.id);
                values.put("z_id", target.id);
                // Type names are lowercased under a fixed English locale so the TYPES lookup does
                // not depend on the device locale.
                values.put("z_type_id", DbConstants.TYPES.get(target.type.toLowerCase(Locale.ENGLISH)));
                operation.setColumnValues(values);
                operations.add(operation);
            }
        }
        return operations;
    }

}
