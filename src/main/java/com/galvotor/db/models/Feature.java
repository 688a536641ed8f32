/*
 * Feature model helpers. DTOs are batched into the features table through a FeatureReader, and
 * deletes remove rows by id. Names are read as the location list that Event.findForEditing
 * attaches, and sync runs one locations job when the server has newer data.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.models.gen.BaseFeature;
import com.galvotor.db.readers.FeatureReader;

import java.util.ArrayList;
import java.util.List;

public class Feature extends BaseFeature {

    public static void createOrUpdate(AppConfig appConfig, List<FeatureDTO> featureDTOs) throws Exception {
        FeatureReader reader = new FeatureReader(appConfig);
        List<DbOperation> dbOperations = reader.parse(featureDTOs);
        appConfig.getDbHelper().batchProcess(dbOperations, "features");
    }

    public static List<String> getFeatureNames(AppConfig appConfig) {
        List<String> features = new ArrayList<>();
        try {
            // Null criteria, so every feature's name is returned, in query order.
            DbRowSet featureDbRowSet = appConfig.getDbHelper().query("features", new String[]{"name"}, null);
            featureDbRowSet.moveToFirst();
            while (!featureDbRowSet.isAfterLast()) {
                features.add(featureDbRowSet.getString("name"));
                featureDbRowSet.moveToNext();
            }
            featureDbRowSet.cleanup();
        } catch (Exception e) {
            // On an exception the error is printed and the names read so far are returned, so the
            // result is never null.
            e.printStackTrace();
        }
        return features;
    }

    public static void delete(AppConfig appConfig, List<Long> sourceIds) throws Exception {
        List<DbOperation> dbOps = new ArrayList<DbOperation>();
        for (Long id : sourceIds) {
            dbOps.addAll(getDeleteOperations(appConfig, id));
        }
        appConfig.getDbHelper().batchProcess(dbOps, "features");
    }

    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long sourceId) {
        List<DbOperation> ops = new ArrayList<>();
        DbOperation op = DbOperation.newDelete("features");
        // Unlike events and exhibitors, only the features row is deleted, with no item-level
        // deletes, and the id is bound as a string.
        op.setSelection("_id = ?", String.valueOf(sourceId));
        ops.add(op);
        return ops;
    }

    public static void sync(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncLocationsJob.class);

        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            // Only page 1 is fetched, unlike the paged event and exhibitor syncs, starting from
            // the last recorded SyncLocationsJob time.
            SyncJob job = new SyncLocationsJob(appConfig, 1, lastUpdated);
            job.execute();
        }
    }
}
