/*
 * Calls Collateral.sync with config and action time, as GreenCreatedConference does.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.Notification;

public class GreenUpdatedConference extends Notification {

    @Override public void process() throws Exception {
        Collateral.sync(getConfig(), getActionTime());
    }

}
