/*
 * Sync log record: a job builds one with its config, type name and arguments, fills in counts,
 * times and any exception, and save inserts it as a new row in sync_results. The static lookups
 * read back the last recorded record time for a type, which the model sync methods compare against
 * server timestamps. Both save and the Class-based lookup add "_" plus the exhibitor id when the
 * config has an exhibitor, so SyncMapsJob under exhibitor 7 writes and reads "SyncMapsJob_7".
 * Nothing is saved or looked up when the config has no conference id.
 */
package com.galvotor.db.models;

import com.google.gson.Gson;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseZSyncResult;

import java.util.HashMap;
import java.util.Map;

public class ZSyncResult extends BaseZSyncResult {
    /**
     * Same value the string lookup returns when a conference is set but no non-empty time is
     * stored.
     */
    public static final String DEFAULT_LAST_UPDATED_TIME = "2002-01-01T00:00:00.000000Z";

    public static final String FIRST_SYNC_UPDATED_TIME = "2001-01-01T00:00:00.000000Z";

    /**
     * Set only by the three-argument constructor, and save reads it, so a record built with the
     * no-argument constructor must not be saved.
     */
    private AppConfig mConfig;

    private HashMap<String, String> mArgs;

    private long mId;

    private String mSyncType;

    private String mArgsJson;

    private int mDownloadCount;

    private String mStart;

    private String mFinish;

    private String mLastUpdatedRecordTime;

    private String mException;

    @Override
    public long getId() {
        return this.mId;
    }

    @Override
    public void setId(long id) {
        this.mId = id;
    }

    @Override
    public String getSyncType() {
        return this.mSyncType;
    }

    @Override
    public void setSyncType(String syncType) {
        this.mSyncType = syncType;
    }

    @Override
    public String getArgsJson() {
        return this.mArgsJson;
    }

    @Override
    public void setArgsJson(String argsJson) {
        this.mArgsJson = argsJson;
    }

    @Override
    public int getDownloadCount() {
        return this.mDownloadCount;
    }

    @Override
    public void setDownloadCount(int downloadCount) {
        this.mDownloadCount = downloadCount;
    }

    @Override
    public String getStart() {
        return this.mStart;
    }

    @Override
    public void setStart(String start) {
        this.mStart = start;
    }

    @Override
    public String getFinish() {
        return this.mFinish;
    }

    @Override
    public void setFinish(String finish) {
        this.mFinish = finish;
    }

    @Override
    public String getLastUpdatedRecordTime() {
        return this.mLastUpdatedRecordTime;
    }

    @Override
    public void setLastUpdatedRecordTime(String lastUpdatedRecordTime) {
        this.mLastUpdatedRecordTime = lastUpdatedRecordTime;
    }

    @Override
    public String getException() {
        return this.mException;
    }

    @Override
    public void setException(String exception) {
        this.mException = exception;
    }

    public HashMap<String, String> getArgs() {
        return this.mArgs;
    }

    public void setArgs(HashMap<String, String> args) {
        this.mArgs = args;
    }

    /**
     * Leaves config and args unset, and the other fields are then filled through the setters.
     */
    public ZSyncResult() {
    }

    public ZSyncResult(AppConfig config, String syncType, HashMap<String, String> args) {
        this.mConfig = config;
        this.mArgs = args;
        setSyncType(syncType);
        // Args are also kept as a Gson JSON string, which is what save writes to args_json, since
        // the map itself has no column.
        setArgsJson(new Gson().toJson(args));
    }

    public void save() throws Exception {
        // Without a conference id nothing is written and no error is raised.
        if (this.mConfig.getConferenceId() != null) {
            ColumnValues values = this.mConfig.getDbHelper().newColumnValues();
            Long exhibitorId = this.mConfig.getExhibitorId();
            // The suffix is written into mSyncType itself, matching the key the Class-based lookup
            // builds for the same exhibitor.
            if ((exhibitorId != null) && (!StringUtils.isEmpty(this.mSyncType)))
                this.mSyncType = (this.mSyncType + "_" + exhibitorId);
            values.put("sync_type", this.mSyncType);
            values.put("args_json", this.mArgsJson);
            values.put("download_count", Integer.valueOf(this.mDownloadCount));
            values.put("start", this.mStart);
            values.put("finish", this.mFinish);
            values.put("exception", this.mException);
            // A null or empty record time is stored as SQL NULL rather than an empty string, and
            // the lookup then falls back to the default time.
            if (StringUtils.isEmpty(getLastUpdatedRecordTime()))
                values.putNull("last_updated_record_time");
            else
                values.put("last_updated_record_time", getLastUpdatedRecordTime());
            // Always an insert, so each save adds a row, and earlier results for the same type
            // stay in the table.
            DbOperation operation = DbOperation.newInsert("sync_results");
            operation.setColumnValues(values);
            this.mConfig.getDbHelper().processOperation(operation, "sync_results");
        }
    }

    /**
     * Returns null when the config has no conference id, otherwise the stored time or the default.
     */
    public static String getLastUpdatedRecordTime(AppConfig config, String syncType) {
        String lastUpdatedTime = null;
        if (config.getConferenceId() != null) {
            String[] projection = { "last_updated_record_time" };
            Map<String, Object> params = new HashMap<>();
            params.put("sync_type", syncType);
            // most_recent is passed through to the query, and if several rows come back the loop
            // keeps the value of the last row read.
            params.put("most_recent", "true");
            try {
                DbRowSet result = config.getDbHelper().query("sync_results", projection, params);
                if (result.getCount() > 0) {
                    result.moveToFirst();
                    while (!result.isAfterLast()) {
                        lastUpdatedTime = result.getString("last_updated_record_time");
                        result.moveToNext();
                    }
                }
                result.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(lastUpdatedTime))
                lastUpdatedTime = "2002-01-01T00:00:00.000000Z";
        }
        return lastUpdatedTime;
    }

    /**
     * Rows are keyed by the class's simple name, so renaming a job class changes which rows it
     * reads.
     */
    public static String getLastUpdatedRecordTime(AppConfig config, Class syncClass) {
        Long exhibitorId = config.getExhibitorId();
        String syncType = syncClass.getSimpleName();
        if (exhibitorId != null) {
            syncType = syncType + "_" + exhibitorId;
        }
        return getLastUpdatedRecordTime(config, syncType);
    }
}
