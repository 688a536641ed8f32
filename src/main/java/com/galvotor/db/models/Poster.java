/*
 * Static helpers for posters: batch writes from server DTOs through PosterReader, bulk deletes
 * that also clear poster_groups links and the related item rows, and two refresh paths. sync pulls
 * the general poster list page by page and stops at the first empty page or after ten pages, while
 * syncMyPosters runs one job for the user's posters. Each path is gated by its own last-synced
 * time, so one can run without the other.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.models.gen.BasePoster;
import com.galvotor.db.readers.PosterReader;

import java.util.ArrayList;
import java.util.List;

public class Poster extends BasePoster {

    /**
     * ORDER BY fragments; the IS NULL terms put rows that have a group name or institution before
     * rows that lack one, since false sorts before true.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("posters.group_names IS NULL, UPPER(posters.group_names) ASC");
        SORT_OPTIONS.add("posters.institution IS NULL, UPPER(posters.institution) ASC");
        SORT_OPTIONS.add("UPPER(posters.institution) ASC, UPPER(posters.location) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.display_value) ASC");
    }

    public static void createOrUpdate(AppConfig appConfig, PosterDTO posterDTO) throws Exception {
        List<PosterDTO> posterDtos = new ArrayList<PosterDTO>();
        posterDtos.add(posterDTO);
        createOrUpdate(appConfig, posterDtos);
    }

    public static void createOrUpdate(AppConfig appConfig, List<PosterDTO> posterDtos) throws Exception {
        PosterReader posterReader = new PosterReader(appConfig);
        List<DbOperation> operations = posterReader.parse(posterDtos);
        appConfig.getDbHelper().batchProcess(operations, "posters");
    }

    /**
     * Collects delete operations for every id before one batch on posters; an empty list still
     * calls batchProcess.
     */
    public static void delete(AppConfig appConfig, List<Long> posterIds) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long posterId : posterIds) {
            operations.addAll(getDeleteOperations(appConfig, posterId));
        }

        appConfig.getDbHelper().batchProcess(operations, "posters");
    }

    /**
     * Order: the posters row, its poster_groups links, then item rows under TYPE_POSTER. Nothing
     * runs until a caller batches the list.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long posterId) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deletePoster = DbOperation.newDelete("posters");
        deletePoster.setSelection("posters._id = ?", posterId);
        operations.add(deletePoster);

        DbOperation deletePostersGroup = DbOperation.newDelete("poster_groups");
        deletePostersGroup.setSelection("poster_groups.poster_id = ?", posterId);
        operations.add(deletePostersGroup);

        operations.addAll(Item.getDeleteOperations(appConfig, posterId, DbConstants.TYPE_POSTER));

        return operations;
    }

    public static void sync(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncPostersJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        // Example: with data on every page the loop runs pages 1 through 10 and stops; a page 1
        // with no downloads ends it at once. Every page uses the same lastUpdatedTimeStamp.
        if (comp == 1) {
            // there are newer updates; refresh each page until we hit a page where no updates are found
            for (int i = 1; i <= 10; i++) {
                SyncJob operation = new SyncPostersJob(appConfig, i,lastUpdatedTimeStamp);
                operation.execute();

                if (operation.getDownloadCount() <= 0) {
                    // no updates in this response, stop iterating through pages
                    break;
                }
            }
        }
    }

    /**
     * Uses the last-synced time of SyncMyPostersFromNetworkJob, not of SyncPostersJob, and the job
     * takes no page or timestamp.
     */
    public static void syncMyPosters(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMyPostersFromNetworkJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        if (comp == 1) {
            // there are newer updates, refresh the user's posters
            SyncJob operation = new SyncMyPostersFromNetworkJob(appConfig);
            operation.execute();
        }
    }

}
