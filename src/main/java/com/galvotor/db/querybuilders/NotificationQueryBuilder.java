package com.galvotor.db.querybuilders;

import com.galvotor.db.models.Notification;

import java.util.Map;

/**
 * Query builder over the notifications table with only the base parameters.
 */
public class NotificationQueryBuilder extends QueryBuilder {

    public NotificationQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("notifications", Notification.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public String[] getDefaultProjection() {
        return Notification.PROJECTION;
    }

}
