/*
 * Queues sending a new message. The factory keeps the message DTO on the action, and creating the
 * action writes it to the local database and points the target id at it. On sync the stored
 * message is read back, turned into a form with its subject, body, sender details and first
 * recipient, and posted. The local row is then replaced by the message the service returns.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.forms.MessageForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;
import com.galvotor.db.models.MessageToItem;
import com.galvotor.db.querybuilders.MessageQueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCreate extends Action {

    public static Action newAction(AppConfig config, MessageDTO messageDTO) {
        // The cast relies on Action.newAction returning a MessageCreate for this type string; any
        // other class throws ClassCastException.
        MessageCreate action = (MessageCreate) Action.newAction(config, "MESSAGE_CREATE");

        action.setTargetTypeId(DbConstants.TYPE_MESSAGE);

        action.messageDTO = messageDTO;

        return action;
    }

    /**
     * Holds the message only until beforeCreate stores it; nothing else in this class reads it.
     */
    private MessageDTO messageDTO;

    @Override
    public void beforeCreate() throws Exception {
        if (messageDTO != null) {
            Message.createOrUpdate(getConfig(), messageDTO);
            setTargetId(messageDTO.id);

            // Clearing the field means a repeat of beforeCreate neither writes the message again
            // nor changes the target id.
            messageDTO = null;
        }
    }

    @Override
    public void syncToNetwork() throws Exception {
        // Looks the message up by the target id set in beforeCreate; the full_query flag is passed
        // through to the query builder.
        Map<String, Object> whereClause = new HashMap<>();
        whereClause.put("id", getTargetId());
        whereClause.put("full_query", true);

        Message message = Message.findByParams(getConfig(), MessageQueryBuilder.LIST_PROJECTION,
                whereClause);

        // If no local message matches, nothing is sent and the action still completes without an
        // exception.
        if (message != null) {
            MessageForm form = new MessageForm();
            form.setSubject(message.getSubject());
            form.setBody(message.getBody());

            // Marks the message as sent by the exhibitor given in the from id; other senders leave
            // these fields unset.
            if (getFromTypeId() == DbConstants.TYPE_EXHIBITOR) {
                form.setExhibitorFlag("1");
                form.setExhibitorId(getFromId());
            }

            whereClause = new HashMap<>();
            whereClause.put("message_id", message.getId());
            List<MessageToItem> msgToItems = MessageToItem.findAllByParams(getConfig(), whereClause);

            if (msgToItems != null && !msgToItems.isEmpty()) {
                // Only the first recipient is sent.
                MessageToItem msgToItem = msgToItems.get(0);

                // A first recipient of any type other than user or exhibitor sets no recipient
                // field.
                if (DbConstants.TYPE_USER == msgToItem.getZTypeId()) {
                    form.setToUserId(msgToItem.getZId());
                } else if (DbConstants.TYPE_EXHIBITOR == msgToItem.getZTypeId()) {
                    form.setToExhibitorId(msgToItem.getZId());
                }
            }

            MessageDTO messageDTO = getService().createMessage(form.getBody()).body();
            // Deleting the local row first means it does not remain next to the service copy when
            // the returned id differs.
            Message.delete(getConfig(), message.getId());
            Message.createOrUpdate(getConfig(), messageDTO);
        }
    }
}
