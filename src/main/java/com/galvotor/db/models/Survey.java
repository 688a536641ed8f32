/*
 * Keeps the local surveys table in step with server data. Parsed survey DTOs are written in one
 * batch. Deletions build one delete operation per id and run as a batch tagged with the surveys
 * table. The survey sync job runs only when the given update time compares as newer than that
 * job's last recorded sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncSurveysJob;
import com.galvotor.db.models.gen.BaseSurvey;
import com.galvotor.db.readers.SurveyReader;

import java.util.ArrayList;
import java.util.List;

public class Survey extends BaseSurvey {
    public static void recreate(AppConfig config, List<SurveyDTO> surveys) throws Exception {
        SurveyReader reader = new SurveyReader(config);
        List<DbOperation> operations = reader.parse(surveys);

        config.getDbHelper().batchProcess(operations);
    }

    public static void delete(AppConfig config, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // All ids are collected before the helper is called, so every delete goes through a single
        // batchProcess call.
        for (Long id : ids) {
            operations.addAll(getDeleteOperations(config, id));
        }

        config.getDbHelper()
              .batchProcess(operations, "surveys");
    }

    public static List<DbOperation> getDeleteOperations(AppConfig config, Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = DbOperation.newDelete("surveys");
        operation.setSelection("_id = ?", String.valueOf(id));
        operations.add(operation);

        return operations;
    }

    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncSurveysJob.class);

        // Only a compare result of exactly 1 runs the job. Any other result skips the sync.
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncSurveysJob(config).execute();
        }
    }
}
