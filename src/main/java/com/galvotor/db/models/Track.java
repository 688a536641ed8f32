/*
 * Adds to the generated track model a placeholder "all tracks" entry, a row count, deletion of
 * tracks by id, and the sort clause used when listing tracks.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseTrack;

import java.util.ArrayList;
import java.util.List;

public class Track extends BaseTrack {
    /**
     * ORDER BY fragment that sorts by position and then by case-insensitive name.
     */
    public final static ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
    static {
        SORT_OPTIONS.add("tracks.position ASC, UPPER(tracks.name) ASC");
    }


    /**
     * Builds an unsaved entry with id -1 and a white color, named by the caller.
     */
    public static Track getAllTracksItem(String allTracks) {
        Track track = new Track();
        track.setName(allTracks);
        track.setId(-1L);
        track.setColor("#ffffff");
        return track;
    }


    /**
     * The null parameter map is passed to the query. A failed query is printed and reported as 0.
     */
    public static int count(AppConfig config) {
        int count = 0;

        try {
            DbRowSet result = findRowSetByParams(config, null);
            count = result.getCount();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }


    public static void delete(AppConfig config, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        // Every delete goes through the inherited batchProcess in one call.
        batchProcess(config, operations);
    }


    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = DbOperation.newDelete("tracks");
        operation.setSelection("_id = ?", String.valueOf(id));
        operations.add(operation);

        return operations;
    }
}
