/*
 * Runs Exhibitor.syncMyFollowingExhibitors with config and action time, the same call
 * ExhibitorRemoveSelf makes.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Notification;

public class ExhibitorFollowSelf extends Notification {

    @Override public void process() throws Exception {
        Exhibitor.syncMyFollowingExhibitors(getConfig(), getActionTime());
    }

}
