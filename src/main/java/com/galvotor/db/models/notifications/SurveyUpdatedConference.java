/*
 * Handles this notification by passing its config and action time to Survey.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Survey;

public class SurveyUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Survey.sync(getConfig(), getActionTime());
    }

}
