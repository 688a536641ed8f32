/*
 * Writes server check-ins into the local database and removes them together with their item rows.
 * createOrUpdate turns DTOs into operations with CheckInReader and runs them as one batch, while
 * the single-DTO and single-id overloads wrap their argument in a one-element list. Each delete
 * pairs the check_ins row removal with Item's delete operations for the same id and TYPE_CHECK_IN,
 * all collected before a single batch runs. sync downloads changes in numbered chunks only when
 * the remote timestamp compares as newer than the last local sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncCheckInsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.gen.BaseCheckIn;
import com.galvotor.db.readers.CheckInReader;

import java.util.ArrayList;
import java.util.List;

public class CheckIn extends BaseCheckIn {

    public static void createOrUpdate(AppConfig appConfig, List<CheckInDTO> checkIns) throws Exception {
        CheckInReader checkInReader = new CheckInReader(appConfig);
        List<DbOperation> ops = checkInReader.parse(checkIns);
        batchProcess(appConfig, ops);
    }

    public static void createOrUpdate(AppConfig appConfig, CheckInDTO checkInDTO) throws Exception {
        List<CheckInDTO> checkIns = new ArrayList<>();
        checkIns.add(checkInDTO);
        createOrUpdate(appConfig, checkIns);
    }

    public static void delete(AppConfig appConfig, List<Long> goIds) throws Exception {
        List<DbOperation> ops = new ArrayList<>();

        for (Long goId : goIds) {
            ops.addAll(getDeleteOperations(appConfig, goId));
        }
        batchProcess(appConfig, ops);
    }

    public static void delete(AppConfig appConfig, long goId) throws Exception {
        List<Long> goIds = new ArrayList<>();
        goIds.add(goId);

        delete(appConfig, goIds);
    }

    /**
     * The check-in row is deleted first, then the operations Item provides for the matching item
     * of type TYPE_CHECK_IN.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long checkInGoId) {
        List<DbOperation> ops = new ArrayList<>();
        DbOperation op = DbOperation.newDelete("check_ins");
        op.setSelection("check_ins._id = ?", checkInGoId);
        ops.add(op);

        ops.addAll(Item.getDeleteOperations(appConfig, checkInGoId, DbConstants.TYPE_CHECK_IN));

        return ops;
    }

    public static void sync(AppConfig appConfig, String remoteUpdatedAt) throws Exception {
        String localUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCheckInsJob.class);
        if (DateUtils.compare(remoteUpdatedAt, localUpdatedAt) == 1) {
            // At most two chunks are requested, numbered from 1, each for records since
            // localUpdatedAt; a chunk that downloads nothing ends the loop, so if chunk 1 returns
            // zero records chunk 2 is never requested.
            for (int i = 1; i <= 2; i++) {
                SyncJob syncCheckIns = new SyncCheckInsJob(appConfig, i, localUpdatedAt);
                syncCheckIns.execute();
                if (syncCheckIns.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

}
