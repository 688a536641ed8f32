/*
 * Models a user action that is recorded locally and later pushed to the cloud, choosing a subclass
 * per action type string. newAction and getEmptyInstance map the type to a subclass through
 * getActionForType; save inserts or updates the actions row and destroy deletes it, with no-op
 * hooks that subclasses can override. sync drives one action through its sync states: it saves the
 * action as syncing, calls the subclass's syncToNetwork, deletes the row on success and otherwise
 * records a pending or failed state with an error. syncAll retries every pending row, and the
 * instance's AppConfig must be set before any database or network call.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.models.actions.AchievementUnlock;
import com.galvotor.db.models.actions.CheckInUpdate;
import com.galvotor.db.models.actions.ContactAdd;
import com.galvotor.db.models.actions.ContactRemove;
import com.galvotor.db.models.actions.EventAttendNo;
import com.galvotor.db.models.actions.EventAttendYes;
import com.galvotor.db.models.actions.ExhibitorFollow;
import com.galvotor.db.models.actions.ExhibitorLeadAdd;
import com.galvotor.db.models.actions.ExhibitorRemove;
import com.galvotor.db.models.actions.MeetingAttendNo;
import com.galvotor.db.models.actions.MeetingAttendYes;
import com.galvotor.db.models.actions.MeetingDelete;
import com.galvotor.db.models.actions.MessageArchive;
import com.galvotor.db.models.actions.MessageCreate;
import com.galvotor.db.models.actions.NoteCreate;
import com.galvotor.db.models.actions.NoteDelete;
import com.galvotor.db.models.actions.NoteUpdate;
import com.galvotor.db.models.actions.PostDelete;
import com.galvotor.db.models.actions.PostLike;
import com.galvotor.db.models.actions.PostReportAbuse;
import com.galvotor.db.models.actions.PostUnlike;
import com.galvotor.db.models.actions.PosterAdd;
import com.galvotor.db.models.actions.PosterRemove;
import com.galvotor.db.models.actions.ScanCreate;
import com.galvotor.db.models.gen.BaseAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An action that a user takes which modifies some data on the cloud.
 * <p/>
 * Actions are used to give users a chance to update data in the background such
 * that they are capable of performing actions in supported cases even when not
 * currently connected to the internet.
 */
public class Action extends BaseAction {

    // These are the available action types
    public static final String ACTION_ACCOUNT_SETTINGS = "ACCOUNT_SETTINGS";
    public static final String ACTION_ACHIEVEMENT_UNLOCK = "ACHIEVEMENT_UNLOCK";
    public static final String ACTION_CHECK_IN_UPDATE = "CHECK_IN_UPDATE";
    public static final String ACTION_CONTACT_ADD = "CONTACT_ADD";
    public static final String ACTION_CONTACT_REMOVE = "CONTACT_REMOVE";
    public static final String ACTION_EVENT_ATTEND_NO = "EVENT_ATTEND_NO";
    public static final String ACTION_EVENT_ATTEND_YES = "EVENT_ATTEND_YES";
    public static final String ACTION_EXHIBITOR_FOLLOW = "EXHIBITOR_FOLLOW";
    public static final String ACTION_EXHIBITOR_LEAD_ADD = "EXHIBITOR_LEAD_ADD";
    public static final String ACTION_EXHIBITOR_REMOVE = "EXHIBITOR_REMOVE";
    public static final String ACTION_MEETING_ATTEND_NO = "MEETING_ATTEND_NO";
    public static final String ACTION_MEETING_ATTEND_YES = "MEETING_ATTEND_YES";
    /**
     * getActionForType has no branch for this type, so newAction and getEmptyInstance return null
     * for it; the same holds for ACCOUNT_SETTINGS, MEETING_CREATE, MEETING_UPDATE and POST_UPDATE.
     */
    public static final String ACTION_MEETING_CREATE = "MEETING_CREATE";
    public static final String ACTION_MEETING_DELETE = "MEETING_DELETE";
    public static final String ACTION_MEETING_UPDATE = "MEETING_UPDATE";
    public static final String ACTION_MESSAGE_ARCHIVE = "MESSAGE_ARCHIVE";
    public static final String ACTION_MESSAGE_CREATE = "MESSAGE_CREATE";
    public static final String ACTION_NOTE_CREATE = "NOTE_CREATE";
    public static final String ACTION_NOTE_DELETE = "NOTE_DELETE";
    public static final String ACTION_NOTE_UPDATE = "NOTE_UPDATE";
    public static final String ACTION_POSTER_ADD = "POSTER_ADD";
    public static final String ACTION_POSTER_REMOVE = "POSTER_REMOVE";
    public static final String ACTION_POST_DELETE = "POST_DELETE";
    public static final String ACTION_POST_LIKE = "POST_LIKE";
    public static final String ACTION_POST_REPORT_ABUSE = "POST_REPORT_ABUSE";
    public static final String ACTION_POST_UNLIKE = "POST_UNLIKE";
    public static final String ACTION_POST_UPDATE = "POST_UPDATE";
    public static final String ACTION_SCAN_CREATE = "SCAN_CREATE";

    // These are the available sync states
    public static final int SYNC_STATE_SYNCING = 1;
    /**
     * Pending rows are the only ones syncAll selects for another attempt.
     */
    public static final int SYNC_STATE_PENDING = 2;
    /**
     * Failed is set only for a GalvotorError that reports a client error; syncAll does not retry
     * rows in this state.
     */
    public static final int SYNC_STATE_FAILED = 3;

    /**
     * Newest actions first by action_time.
     */
    public static final List<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<>();
        SORT_OPTIONS.add("actions.action_time DESC");
    }

    /**
     * Needed by toColumnValues, save, destroy, sync and getClient; newAction sets it, while
     * instances built by getEmptyInstance have none until setConfig is called, as syncAll does.
     */
    private AppConfig config;
    private boolean destroyed;
    /**
     * When true, a sync that ends in the failed state deletes the row instead of saving it with
     * the error.
     */
    private boolean destroyOnFailure;
    /**
     * Chooses insert over update in save; only newAction sets it true, and save clears it after
     * the insert so later saves update the same row.
     */
    private boolean newRecord;
    /**
     * Cache filled by getTargetItem on first successful lookup.
     */
    private Item targetItem;


    /**
     * Factory method for creating a new action that will eventually sync with
     * the cloud.
     */
    public static Action newAction(AppConfig appConfig, String actionType) {
        // An unknown type yields null and none of the fields below are set, so callers must check
        // the result.
        Action action = getActionForType(actionType);
        if (action != null) {
            action.config = appConfig;
            action.newRecord = true;
            action.setSyncStateId(SYNC_STATE_SYNCING);
            action.setConferenceId(appConfig.getConferenceId());

            // An exhibitor id in the config takes precedence: the action is recorded as coming
            // from the exhibitor, and only without one does it come from the user.
            if (appConfig.getExhibitorId() != null) {
                action.setFromId(appConfig.getExhibitorId());
                action.setFromTypeId(DbConstants.TYPE_EXHIBITOR);
            } else {
                action.setFromId(appConfig.getUserId());
                action.setFromTypeId(DbConstants.TYPE_USER);
            }

            action.setActionTime(DateUtils.getCurrentTime());
        }
        return action;
    }

    /**
     * Builds a typed instance from the action_type column of the current row; only the action type
     * is set, with no config and newRecord false.
     */
    public static Action getEmptyInstance(DbRowSet rows) {
        return getActionForType(rows.getString("action_type"));
    }

    /**
     * Matches the type string exactly against the known constants; actionType must not be null
     * because equals is called on it, and an unmatched string returns null.
     */
    public static Action getActionForType(String actionType) {
        Action action = null;
        if (actionType.equals(ACTION_CONTACT_ADD)) {
            action = new ContactAdd();
        } else if (actionType.equals(ACTION_CONTACT_REMOVE)) {
            action = new ContactRemove();
        } else if (actionType.equals(ACTION_EVENT_ATTEND_YES)) {
            action = new EventAttendYes();
        } else if (actionType.equals(ACTION_EVENT_ATTEND_NO)) {
            action = new EventAttendNo();
        } else if (actionType.equals(ACTION_EXHIBITOR_FOLLOW)) {
            action = new ExhibitorFollow();
        } else if (actionType.equals(ACTION_EXHIBITOR_REMOVE)) {
            action = new ExhibitorRemove();
        } else if (actionType.equals(ACTION_POSTER_REMOVE)) {
            action = new PosterRemove();
        } else if (actionType.equals(ACTION_POSTER_ADD)) {
            action = new PosterAdd();
        } else if (actionType.equals(ACTION_MEETING_ATTEND_YES)) {
            action = new MeetingAttendYes();
        } else if (actionType.equals(ACTION_MEETING_ATTEND_NO)) {
            action = new MeetingAttendNo();
        } else if (actionType.equals(ACTION_MEETING_DELETE)) {
            action = new MeetingDelete();
        } else if (actionType.equals(ACTION_SCAN_CREATE)) {
            action = new ScanCreate();
        } else if (actionType.equals(ACTION_ACHIEVEMENT_UNLOCK)) {
            action = new AchievementUnlock();
        } else if (actionType.equals(ACTION_EXHIBITOR_LEAD_ADD)) {
            action = new ExhibitorLeadAdd();
        } else if (actionType.equals(ACTION_MESSAGE_ARCHIVE)) {
            action = new MessageArchive();
        } else if (actionType.equals(ACTION_MESSAGE_CREATE)) {
            action = new MessageCreate();
        } else if (actionType.equals(ACTION_POST_LIKE)) {
            action = new PostLike();
        } else if (actionType.equals(ACTION_POST_UNLIKE)) {
            action = new PostUnlike();
        } else if (actionType.equals(ACTION_POST_REPORT_ABUSE)) {
            action = new PostReportAbuse();
        } else if (actionType.equals(ACTION_POST_DELETE)) {
            action = new PostDelete();
        } else if (actionType.equals(ACTION_NOTE_DELETE)) {
            action = new NoteDelete();
        } else if (actionType.equals(ACTION_NOTE_CREATE)) {
            action = new NoteCreate();
        } else if (actionType.equals(ACTION_NOTE_UPDATE)) {
            action = new NoteUpdate();
        } else if (actionType.equals(ACTION_CHECK_IN_UPDATE)) {
            action = new CheckInUpdate();
        }

        // The type is stored only on a created subclass, so the returned action always carries the
        // string it was looked up by.
        if (action != null) action.setActionType(actionType);

        return action;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isDestroyOnFailure() {
        return destroyOnFailure;
    }

    public void setDestroyOnFailure(boolean destroyOnFailure) {
        this.destroyOnFailure = destroyOnFailure;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * New records run beforeCreate and are inserted; existing ones run beforeUpdate and are
     * updated by _id; afterSave runs on both paths.
     */
    public void save() throws Exception {
        DbOperation op;

        if (isNewRecord()) {
            beforeCreate();
            op = DbOperation.newInsert("actions");
            op.setColumnValues(toColumnValues());
            // The value returned for the insert becomes this action's id, which later updates and
            // destroy use in their _id selection.
            setId(processInsertOperation(getConfig(), op));
            setNewRecord(false);
        } else {
            beforeUpdate();
            op = DbOperation.newUpdate("actions");
            op.setSelection("actions._id = ?", getId());
            op.setColumnValues(toColumnValues());
            processOperation(getConfig(), op);
        }

        afterSave();
    }

    public void destroy() throws Exception {
        // The flag is set before the delete runs, so it reads true even if the delete throws.
        destroyed = true;
        DbOperation op = DbOperation.newDelete("actions");
        op.setSelection("actions._id = ?", getId());
        processOperation(config, op);
        afterDestroy();
    }

    /**
     * Builds the ten persisted columns; _id is left out because save passes it as the update
     * selection and the insert obtains it.
     */
    public ColumnValues toColumnValues() {
        ColumnValues values = config.getDbHelper().newColumnValues();
        values.put("action_type", getActionType());
        values.put("conference_id", getConferenceId());
        values.put("from_id", getFromId());
        values.put("from_type_id", getFromTypeId());
        values.put("target_id", getTargetId());
        values.put("target_type_id", getTargetTypeId());
        values.put("action_time", getActionTime());
        values.put("source", getSource());
        values.put("sync_state_id", getSyncStateId());
        values.put("error", getError());
        return values;
    }

    public Galvotor getClient() {
        // The client is obtained from this action's config, so config must be set first.
        return Galvotor.getInstance(config);
    }

    public GalvotorService getService() {
        return getClient().getService();
    }

    public static void syncDisabledActionTypes(AppConfig appConfig, String remoteUpdatedAt) throws Exception {
        String localUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncDisabledActionTypesJob.class);
        if (DateUtils.compare(remoteUpdatedAt, localUpdatedAt) == 1) {
            SyncDisabledActionTypesJob syncActionTypes = new SyncDisabledActionTypesJob(appConfig);
            syncActionTypes.execute();
        }
    }

    /**
     * Selects pending actions only; each one gets the given config because rows read back carry
     * none, and a failure is printed per action so the remaining actions still sync.
     */
    public static void syncAll(AppConfig appConfig) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("sync_state_id", SYNC_STATE_PENDING);
        List<Action> actions = findAllByParams(appConfig, params);
        for (Action a : actions) {
            try {
                a.setConfig(appConfig);
                a.sync();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hooks run by save and destroy; the base class does nothing so subclasses override only what
     * they need.
     */
    public void beforeCreate() throws Exception {
        // no-op
    }

    public void beforeUpdate() throws Exception {
        // no-op
    }

    public void afterSave() throws Exception {
        // no-op
    }

    public void afterDestroy() throws Exception {
        // no-op
    }

    /**
     * Online, the action is first saved as syncing with its error cleared, then sent, then deleted
     * on success; offline it is saved as pending with a retry message. Because the first save
     * inserts a new record, a later failure in the catch blocks updates that same row rather than
     * inserting again.
     */
    public void sync() throws Exception {
        try {
            if (getConfig().isNetworkActive()) {
                setError(null);
                setSyncStateId(SYNC_STATE_SYNCING);
                save();
                syncToNetwork();
                destroy();
            } else {
                setSyncStateId(SYNC_STATE_PENDING);
                setError("No internet connection found. Will retry later");
                save();
            }
        } catch(GalvotorError ze) {
            // A client error marks the action failed; any other GalvotorError leaves it pending
            // for a later retry, and in both cases the error body is stored.
            if (ze.isClientError()) {
                setSyncStateId(SYNC_STATE_FAILED);
            } else {
                setSyncStateId(SYNC_STATE_PENDING);
            }
            setError(ze.getErrorBody());
            // Only a failed action with destroyOnFailure set is deleted; a pending one is always
            // saved so syncAll can pick it up again.
            if (getSyncStateId() == SYNC_STATE_FAILED && isDestroyOnFailure()) {
                destroy();
            } else {
                save();
            }
        } catch(IOException e) {
            // An IOException is treated as lost connectivity and saved as pending with the same
            // message as the offline branch.
            setSyncStateId(SYNC_STATE_PENDING);
            setError("No internet connection found. Will retry later");
            save();
        } catch(Exception e) {
            // Any other exception is saved as pending with its text and then rethrown, which
            // syncAll catches and prints.
            setSyncStateId(SYNC_STATE_PENDING);
            setError(e.toString());
            save();
            throw e;
        }
    }

    /**
     * Subclasses override this to send the action to the cloud; throwing GalvotorError or
     * IOException selects the failure handling in sync.
     */
    public void syncToNetwork() throws Exception {
        // no-op
    }


    /**
     * Looks up the item matching this action's target id and type on first call and caches it; a
     * null result is not cached, so the lookup repeats on the next call.
     */
    public Item getTargetItem() {
        if (targetItem == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("z_id", getTargetId());
            params.put("z_type_id", getTargetTypeId());
            targetItem = Item.findByParams(getConfig(), params);
        }

        return targetItem;
    }
}
