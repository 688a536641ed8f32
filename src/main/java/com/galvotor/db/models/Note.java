/*
 * Static helpers for notes: finding the note attached to an item by its about id and type, batch
 * writes from server DTOs through NoteReader, deletes by id, and a paged refresh. Deleting a note
 * removes only its notes row. The refresh fetches pages in order and stops at the first page that
 * downloads nothing, with five pages as the cap.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncNotesJob;
import com.galvotor.db.models.gen.BaseNote;
import com.galvotor.db.querybuilders.NoteQueryBuilder;
import com.galvotor.db.readers.NoteReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Note extends BaseNote {

    private static final String TAG = "Note";

    /**
     * ORDER BY fragments: content alphabetically, or newest update first with content as the
     * tie-breaker.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(notes.content) ASC");
        SORT_OPTIONS.add("notes.updated_on DESC, UPPER(notes.content) ASC");
    }

    /**
     * Ids go in as strings, full_query is set to true, and only NOTES_PROJECTION columns are read;
     * the result is whatever findByParams returns.
     */
    public static Note findByAboutIdAndAboutTypeId (AppConfig appConfig, long aboutId, int aboutTypeId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("about_id", String.valueOf(aboutId));
        params.put("about_type_id", String.valueOf(aboutTypeId));
        params.put("full_query", true);

        return (findByParams(appConfig, NoteQueryBuilder.NOTES_PROJECTION, params));
    }

    public static void createOrUpdate(AppConfig appConfig, NoteDTO noteDto) throws Exception {
        List<NoteDTO> noteDtos = new ArrayList<NoteDTO>();
        noteDtos.add(noteDto);
        createOrUpdate(appConfig, noteDtos);
    }

    public static void createOrUpdate(AppConfig appConfig, List<NoteDTO> noteDtos) throws Exception {
        NoteReader noteReader = new NoteReader(appConfig);
        List<DbOperation> operations = noteReader.parse(noteDtos);
        appConfig.getDbHelper().batchProcess(operations, "notes");
    }

    public static void delete(AppConfig appConfig, List<Long> noteIds) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long noteId : noteIds) {
            operations.addAll(getDeleteOperations(appConfig, noteId));
        }

        appConfig.getDbHelper().batchProcess(operations, "notes");
    }

    /**
     * Wraps the id in a list so single and bulk deletes share one path.
     */
    public static void delete(AppConfig appConfig, long noteId) throws Exception {
        List<Long> noteIds = new ArrayList<Long>();
        noteIds.add(noteId);
        delete(appConfig, noteIds);
    }

    /**
     * Returns the delete for the notes row alone, without running it.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long noteId) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deleteNote = DbOperation.newDelete("notes");
        deleteNote.setSelection("notes._id = ?", noteId);
        operations.add(deleteNote);

        return operations;
    }

    public static void sync(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncNotesJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        // Example: if page 3 downloads no records, pages 1, 2 and 3 run and the loop stops; with
        // records on every page it ends after page 5. All pages use the same lastUpdatedTimeStamp.
        if (comp == 1) {
            // there are newer updates; refresh each page until we hit a page where no updates are found
            for (int i = 1; i <= 5; i++) {
                SyncJob operation = new SyncNotesJob(appConfig, i,lastUpdatedTimeStamp);
                operation.execute();

                if (operation.getDownloadCount() <= 0) {
                    // no updates in this response, stop iterating through pages
                    break;
                }
            }
        }
    }

}
