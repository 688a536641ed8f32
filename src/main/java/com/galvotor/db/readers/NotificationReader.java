/*
 * Writes each downloaded notification as one replace into notifications, copying its action time,
 * action type and notification type and storing its list of target ids as a JSON string.
 */
package com.galvotor.db.readers;

import com.google.gson.Gson;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class NotificationReader extends BaseReader {

    public NotificationReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(List<NotificationDTO> notifications) {
        List<DbOperation> operations = new ArrayList<>();

        for (NotificationDTO notification : notifications) {
            DbOperation operation = newReplaceOperation("notifications");
            operation.setColumnValues(getColumnValues(notification));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(NotificationDTO notification) {
        ColumnValues values = newColumnValues();
        // Gson serialises the id list to a JSON array string, so ids 3 and 7 become [3,7]; a null
        // list becomes the string null.
        values.put("target_ids_json", new Gson().toJson(notification.targetIds));
        values.put("action_time", notification.actionTime);
        values.put("action_type", notification.actionType);
        values.put("notification_type", notification.notificationType);
        return values;
    }

}
