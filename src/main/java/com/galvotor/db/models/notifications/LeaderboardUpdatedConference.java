/*
 * Resyncs the leaderboard through Leaderboard.sync, passing this notification's config and action
 * time.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.models.Notification;

public class LeaderboardUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Leaderboard.sync(getConfig(), getActionTime());
    }

}
