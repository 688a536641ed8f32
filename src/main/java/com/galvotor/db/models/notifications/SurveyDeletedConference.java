package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Survey;

/**
 * Removes the local survey rows named by the notice's target ids.
 */
public class SurveyDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Survey.delete(getConfig(), getTargetIds());
    }

}
