package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.Notification;

/**
 * This notice type maps to collateral rows, so the target ids are deleted from collateral.
 */
public class GreenDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Collateral.delete(getConfig(), getTargetIds());
    }

}
