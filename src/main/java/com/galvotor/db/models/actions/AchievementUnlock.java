/*
 * Queues an achievement unlock aimed at the achievement type, and on sync asks the service to
 * unlock it.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;

public class AchievementUnlock extends Action {

    public static Action newAction(AppConfig config, long targetAchievementId) {
        Action action = Action.newAction(config, "ACHIEVEMENT_UNLOCK");

        action.setTargetId(targetAchievementId);
        action.setTargetTypeId(DbConstants.TYPE_ACHIEVEMENT);

        return action;
    }

    @Override
    public void syncToNetwork() throws Exception {
        // The response body is read but not kept, so nothing is written to the local database.
        getService().unlockAchievement(getTargetId(), "QRCODE").body();
    }
}
