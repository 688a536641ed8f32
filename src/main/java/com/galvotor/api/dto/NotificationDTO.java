/*
 * Plain data holder: a list of target ids plus the action's time and type and the notification
 * type.
 */
package com.galvotor.api.dto;

import java.util.List;

public class NotificationDTO {
    public List<Long> targetIds;
    public String actionTime;
    public String actionType;
    public String notificationType;
}
