/*
 * Static helpers for messages: a string-to-id map for message states, batch writes from server
 * DTOs through MessageReader, cascading deletes, archiving, and a one-page refresh when the server
 * has newer changes. Deletes remove the message row, its message_to_items links and the related
 * item rows together. Several writes go through batchProcess and processOperation inherited from
 * BaseMessage rather than calling DbHelper directly.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.models.gen.BaseMessage;
import com.galvotor.db.readers.MessageReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Message extends BaseMessage {

    public static final List<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("items.updated_on DESC");
    }

    /**
     * Box numbers start at 1, while the BOXES enum ordinals start at 0, so the two are not
     * interchangeable.
     */
    public static final int BOX_INBOX = 1;
    public static final int BOX_SENT = 2;
    public static final int BOX_ARCHIVED = 3;

    /**
     * The ordinals serve as stored state ids: READ 0, UNREAD 1, ARCHIVED 2. Reordering the
     * constants changes those ids.
     */
    public enum STATES {
        READ,
        UNREAD,
        ARCHIVED
    }

    public enum BOXES {
        INBOX,
        SENT,
        ARCHIVED
    }

    /**
     * Matches the key case-insensitively, so "unread" gives 1, and an unknown key gives null.
     * Locale.ENGLISH keeps the upper-casing independent of the device locale. Only
     * IllegalArgumentException is caught, so a null key throws.
     */
    public static Integer getTypeIdFromKey(String stateKey) {
        Integer stateId = null;
        try {
            stateId = (Message.STATES.valueOf(stateKey.toUpperCase(Locale.ENGLISH))).ordinal();
        } catch (IllegalArgumentException e) {
        }
        return stateId;
    }

    public static void createOrUpdate(AppConfig appConfig, List<MessageDTO> messageDtos) throws Exception {
        MessageReader messageReader = new MessageReader(appConfig);
        List<DbOperation> operations = messageReader.parse(messageDtos);
        batchProcess(appConfig, operations);
    }

    public static void createOrUpdate(AppConfig syncConfig, MessageDTO messageDTO) throws Exception {
        List<MessageDTO> messageDtos = new ArrayList<MessageDTO>();
        messageDtos.add(messageDTO);
        createOrUpdate(syncConfig, messageDtos);
    }

    /**
     * Operations for every id are collected first and sent as one batch.
     */
    public static void delete(AppConfig appConfig, List<Long> messageIds) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (Long messageId : messageIds) {
            operations.addAll(getDeleteOperations(appConfig, messageId));
        }
        Message.batchProcess(appConfig, operations);
    }

    /**
     * Returns the operations without running them, so callers can merge several ids into one
     * batch.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long messageId) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deleteMessage = DbOperation.newDelete("messages");
        deleteMessage.setSelection("messages._id = ?", messageId);
        operations.add(deleteMessage);

        DbOperation deleteMessageToItem = DbOperation.newDelete("message_to_items");
        deleteMessageToItem.setSelection("message_to_items.message_id = ?", messageId);
        operations.add(deleteMessageToItem);

        operations.addAll(Item.getDeleteOperations(appConfig, messageId, DbConstants.TYPE_MESSAGE));
        return operations;
    }

    /**
     * Unlike the list version, this batches through DbHelper directly, with messages as the table
     * argument.
     */
    public static void delete(AppConfig appConfig, Long messageId) throws Exception {
        List<DbOperation> operations = Message.getDeleteOperations(appConfig, messageId);
        appConfig.getDbHelper().batchProcess(operations, "messages");
    }

    /**
     * Fetches only page 1, and only when the compare result is exactly 1.
     */
    public static void sync(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMessagesJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        if (comp == 1) {
            // there are updates newer than the last synced record, need to refresh.
            SyncMessagesJob operation = new SyncMessagesJob(appConfig, 1,lastUpdatedTimeStamp);
            operation.execute();
        }
    }

    public static void archive(AppConfig appConfig, long messageId) throws Exception {
        // The update writes the archived state id, 2, and sync_state SYNC_PUT in the same row
        // change; processOperation runs it immediately.
        DbOperation operation = DbOperation.newUpdate("messages");
        operation.setSelection("messages._id = ?", messageId);

        ColumnValues cv = appConfig.getDbHelper().newColumnValues();
        cv.put("state_id", Integer.valueOf(Message.STATES.ARCHIVED.ordinal()));
        cv.put("sync_state", "SYNC_PUT");
        operation.setValues(cv);
        processOperation(appConfig, operation);
    }
}
