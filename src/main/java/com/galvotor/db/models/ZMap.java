/*
 * Map model that adds facet labels and static helpers turning map DTOs and ids into DbOperation
 * lists run against the "maps" table. createOrUpdate and delete each build their full list of
 * operations first and hand it to a single batchProcess call. sync compares a server timestamp
 * with the last recorded SyncMapsJob time and, when DateUtils.compare returns 1, runs the tile
 * sync job and then the map sync job.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.models.gen.BaseZMap;
import com.galvotor.db.readers.MapReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZMap extends BaseZMap {
    public static final String EXHIBITOR_MAP_DATA_SOURCE = "ExhibitorMapDataSource";

    public static final String MAP_BUZZ_MAP_DATA_SOURCE = "MapBuzzMapDataSource";

    /**
     * Mutable shared list, filled once by the static block below with a single ordering by facet.
     */
    public static final List<String> SORT_OPTIONS = new ArrayList<>();

    private static final String TAG = "Map";

    public static final String TILE_MAP_DATA_SOURCE = "TileMapDataSource";

    static
    {
        SORT_OPTIONS.add("maps.facet ASC");
    }

    /**
     * Exact, case-sensitive match of a facet code to its display name, so any code not listed,
     * including lowercase variants, yields null.
     */
    public static String getFriendlyFacetName(String facet)
    {
        String friendlyName = null;
        if (facet.equals("PERSONAL")) {
            friendlyName = "Personal Maps";
        } else if (facet.equals("PERSONAL_EVENTS")) {
            friendlyName = "Personal Event Maps";
        } else if (facet.equals("CONFERENCE_EVENTS")) {
            friendlyName = "Venue Maps";
        } else if (facet.equals("CONFERENCE_LOCAL_GUIDE")) {
            friendlyName = "Local Guides";
        } else if (facet.equals("CONFERENCE_ATTENDEE")) {
            friendlyName = "Attendee Maps";
        } else if (facet.equals("CONFERENCE_EXHIBITOR")) {
            friendlyName = "Exhibition Hall Maps";
        } else if (facet.equals("CONFERENCE_BOOTH")) {
            friendlyName = "Booth Maps";
        } else {
            friendlyName = null;
        }
        return friendlyName;
    }

    public static void createOrUpdate(AppConfig config, List<MapDTO> maps)
    throws Exception {
        // The reader turns the DTOs into operations, and they are processed in one batch tagged
        // "maps".
        MapReader reader = new MapReader(config);
        config.getDbHelper().batchProcess(reader.parse(maps), "maps");
    }

    /**
     * Collects the operations for every id before one batchProcess call, so all deletes go in a
     * single batch, and an empty id list submits an empty batch.
     */
    public static void delete(AppConfig config, List<Long> ids)
     throws Exception {
        ArrayList<DbOperation> operations = new ArrayList<>();
        Iterator<Long> iterator = ids.iterator();
        while (iterator.hasNext())
        {
            Long id = iterator.next();
            operations.addAll(getDeleteOperations(config, id));
        }
        config.getDbHelper().batchProcess(operations, "maps");
    }

    /**
     * Returns two deletes for the id: the maps row matched by _id, then every features row whose
     * map_id equals it. config is not used.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig config, Long id)
    {
         ArrayList<DbOperation> operations = new ArrayList<>();
        DbOperation operation = DbOperation.newDelete("maps");
        operation.setSelection("maps._id = ?", id);
        operations.add(operation);
        operation = DbOperation.newDelete("features");
        operation.setSelection("features.map_id = ?", id);
        operations.add(operation);
        return operations;
    }

    public static void sync(AppConfig config, String updated)
            throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMapsJob.class);
        // Only a comparison result of exactly 1 triggers a sync. Tiles are synced before maps, and
        // the map job is constructed with 1.
        if (DateUtils.compare(updated, lastUpdated) == 1)
        {
            new SyncMapTilesJob(config, true).execute();
            new SyncMapsJob(config, 1).execute();
        }
    }
}
