/*
 * Stores collateral records from the server, removes them, and downloads changes in chunks,
 * keeping display labels per collateral type and sort expressions for listings. createOrUpdate
 * parses DTOs through CollateralReader and delete builds one _id delete per id; both run their
 * operations as one batch and then notify the users, events, exhibitors and posters tables. The
 * timestamp-driven sync runs the chunked sync with five chunks only when the remote timestamp
 * compares as newer than the last local sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncCollateralJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.gen.BaseCollateral;
import com.galvotor.db.readers.CollateralReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Collateral extends BaseCollateral {

    private static final String TAG = Collateral.class.getSimpleName();

    /**
     * Type keys as stored in collateral.type; each one has a display label in TYPES.
     */
    public static final String COLLATERAL_TYPE_AUDIO = "audio";
    public static final String COLLATERAL_TYPE_DOCUMENT = "document";
    public static final String COLLATERAL_TYPE_FLASH = "flash";
    public static final String COLLATERAL_TYPE_FLICKR = "flickr";
    public static final String COLLATERAL_TYPE_IFRAME = "iframe";
    public static final String COLLATERAL_TYPE_IMAGE = "image";
    public static final String COLLATERAL_TYPE_LINK = "link";
    public static final String COLLATERAL_TYPE_RAW = "raw";
    public static final String COLLATERAL_TYPE_SONIC = "sonic_foundry";
    public static final String COLLATERAL_TYPE_VIDEO = "video";
    public static final String COLLATERAL_TYPE_YOUTUBE = "youtube";

    public static final List<String> SORT_OPTIONS;
    /**
     * Maps each type key to its plural display label, for example "youtube" to "YouTube Videos".
     */
    public static final HashMap<String, String> TYPES;

    static {
        TYPES = new HashMap<>();
        TYPES.put(COLLATERAL_TYPE_LINK, "Links");
        TYPES.put(COLLATERAL_TYPE_RAW, "Data");
        TYPES.put(COLLATERAL_TYPE_IFRAME, "IFrames");
        TYPES.put(COLLATERAL_TYPE_FLASH, "Flashes");
        TYPES.put(COLLATERAL_TYPE_AUDIO, "Audio");
        TYPES.put(COLLATERAL_TYPE_SONIC, "Sonic Foundry");
        TYPES.put(COLLATERAL_TYPE_FLICKR, "Flickr");
        TYPES.put(COLLATERAL_TYPE_YOUTUBE, "YouTube Videos");
        TYPES.put(COLLATERAL_TYPE_DOCUMENT, "Documents");
        TYPES.put(COLLATERAL_TYPE_IMAGE, "Images");
        TYPES.put(COLLATERAL_TYPE_VIDEO, "Videos");

        SORT_OPTIONS = new ArrayList<>();
        // Both sort expressions compare upper-cased values, so ordering ignores letter case.
        SORT_OPTIONS.add("UPPER(collateral.name) ASC");
        SORT_OPTIONS.add("UPPER(collateral.type) ASC");
    }

    public static void createOrUpdate(AppConfig appConfig, List<CollateralDTO> collateralDTOs) throws Exception {
        CollateralReader reader = new CollateralReader(appConfig);
        List<DbOperation> ops = reader.parse(collateralDTOs);
        batchProcess(appConfig, ops);
        // Dependent tables are notified only after the batch has run, so observers of them see the
        // new collateral.
        notifyDependentTables(appConfig);
    }

    public static void delete(AppConfig appConfig, List<Long> goIds) throws Exception {
        List<DbOperation> ops = new ArrayList<>();

        for (Long id : goIds) {
            ops.addAll(getDeleteOperations(appConfig, id));
        }
        batchProcess(appConfig, ops);
        notifyDependentTables(appConfig);
    }

    /**
     * Sends a change notice for users, events, exhibitors and posters on the conference database;
     * the collateral table itself is not named here.
     */
    public static void notifyDependentTables(AppConfig appConfig) {
        appConfig.getDbHelper("conference").notifyChange("users", "events",
                "exhibitors", "posters");
    }

    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long id) {
        List<DbOperation> ops = new ArrayList<>();
        DbOperation op = DbOperation.newDelete("collateral");
        // One delete per id, matched on the collateral table's _id.
        op.setSelection("_id = ?", id);
        ops.add(op);
        return ops;
    }

    public static void sync(AppConfig appConfig, String remoteUpdatedAt) throws Exception {
        String localUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCollateralJob.class);
        if (DateUtils.compare(remoteUpdatedAt, localUpdatedAt) == 1) {
            // A fixed chunk count of five caps the download at five requests.
            Collateral.sync(appConfig, 5);
        }
    }

    public static void sync(AppConfig appConfig, int chunkCount) throws Exception {
        // The local timestamp is read again here so this overload also works when called directly,
        // with every chunk requesting records since the same point.
        String localUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCollateralJob.class);
        // Chunks run from 1 to chunkCount and stop at the first that downloads nothing; with five
        // chunks and an empty third, three jobs run, and a chunkCount below 1 runs none.
        for (int i = 1; i <= chunkCount; i++) {
            SyncJob syncCollateral = new SyncCollateralJob(appConfig, i, localUpdatedAt);
            syncCollateral.execute();
            if (syncCollateral.getDownloadCount() <= 0) {
                break;
            }
        }
    }

}
