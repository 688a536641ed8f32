/*
 * Queues archiving a message and, on sync, archives it on the service, then stores the returned
 * message locally with create-or-update.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;

public class MessageArchive extends Action {

    public static Action newAction(AppConfig config, long targetMessageId) {
        Action action = Action.newAction(config, "MESSAGE_ARCHIVE");

        action.setTargetId(targetMessageId);
        action.setTargetTypeId(DbConstants.TYPE_MESSAGE);

        return action;
    }

    @Override
    public void syncToNetwork() throws Exception {
        MessageDTO message;

        // When the action comes from an exhibitor, the exhibitor call is used and gets the from id
        // as a string; every other sender uses the plain archive call.
        if (getFromTypeId() == DbConstants.TYPE_EXHIBITOR) {
            message = getService().archiveExhibitorMessage(getTargetId(),
                    String.valueOf(getFromId())).body();
        } else {
            message = getService().archiveMessage(getTargetId()).body();
        }

        Message.createOrUpdate(getConfig(), message);
    }
}
