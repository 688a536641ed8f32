/*
 * Builds sync_results queries after the base parameters are read. An optional sync_type parameter
 * narrows rows to one sync type. A true most_recent parameter reduces the result to the row with
 * the latest last_updated_record_time.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZSyncResult;

import java.util.Map;

public class ZSyncResultQueryBuilder extends QueryBuilder {

    public static final String MOST_RECENT_PARAM = "most_recent";
    public static final String SYNC_TYPE_PARAM = "sync_type";

    public ZSyncResultQueryBuilder(String[] columnDefs, Map<String, Object> params) {
        super("sync_results", ZSyncResult.PROJECTION_MAP, columnDefs, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        String syncType = getQueryParameter(SYNC_TYPE_PARAM);
        if (!StringUtils.isEmpty(syncType)) {
            mSqlBuilder.where("sync_results.sync_type = ?",
                    syncType);
        }

        String mostRecent = getQueryParameter(MOST_RECENT_PARAM);
        // Rows with a null time are excluded first. Sorting newest first and limiting to 1 then
        // returns at most one row.
        if (!StringUtils.isEmpty(mostRecent) && Boolean.parseBoolean(mostRecent)) {
            mSqlBuilder.where("sync_results.last_updated_record_time IS NOT NULL");
            mSqlBuilder.order("sync_results.last_updated_record_time DESC");
            mSqlBuilder.limit(1);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ZSyncResult.PROJECTION;
    }
}
