/*
 * Edits an existing note in the shared note form. Once the activity exists, a cursor loader
 * queries the notes table for the id in the fragment args and copies the stored content into the
 * text field. Saving sends an update action with that same id and closes the activity, while the
 * delete menu item passes the id to a delete UI action. If the query finds nothing, the activity
 * closes.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;
import com.galvotor.db.models.actions.NoteUpdate;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.NoteDeleteUiAction;
import com.galvotor.util.DateUtils;
import com.galvotor.util.UriUtils;

public class NoteEditFragment extends NoteFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id for the single note query; it only needs to be unique within this fragment's
     * loader manager.
     */
    private static final int NOTE_LOADER = 1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.note_edit_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only delete is handled here; done and any other item fall through to the form's handler,
        // which validates and saves.
        if (item.getItemId() == R.id.menu_note_delete) {
            deleteNote();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreate because the query needs the activity's context and
        // the args held by the base activity.
        getLoaderManager().initLoader(NOTE_LOADER, null, this);
    }

    public long getNoteId() {
        // Returns 0 when the args carry no id, and onCreateLoader treats 0 as no note to load.
        return getArgs().getLong(ID_PARAM, 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;

        // With no id the method returns null and no query is built.
        if (getNoteId() != 0) {
            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("notes"));
            uri = UriUtils.appendParameter(uri, "id", getNoteId());
            cursorLoader = new CursorLoader(getActivity().getApplicationContext(), uri, Note.PROJECTION,
                                            null, null, null);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // There is nothing to edit, so the editor is closed.
        if (cursor == null || cursor.getCount() == 0) {
            getActivity().finish();
        } else {
            cursor.moveToFirst();

            // Each row overwrites the text field, so the field ends up holding the last row's
            // content.
            while (!cursor.isAfterLast()) {
                Note note = new Note();
                note.initFromRowSet(new AndroidDbRowSet(cursor));

                getNoteContentView().setText(note.getContent());

                cursor.moveToNext();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public void handleNoteForm(String content) {
        NoteDTO noteDTO = new NoteDTO();
        // Reusing the loaded id makes the action update that note instead of adding a new one.
        noteDTO.id = getNoteId();

        ItemDTO about = new ItemDTO();
        about.id = getAboutId();
        about.type = DbConstants.getTypeClass(getAboutTypeId());
        noteDTO.about = about;

        noteDTO.content = content;
        noteDTO.updatedOn = DateUtils.getCurrentTime();

        Action action = NoteUpdate.newAction(getConfig(), noteDTO);
        new ActionAsyncTask(action).zExecute();
        Toast.makeText(getApplicationContext(),
                       getString(R.string.actions_saving),
                       Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    public void deleteNote() {
        NoteDeleteUiAction action = new NoteDeleteUiAction(getBaseActivity(), getNoteId());
        action.execute();
    }
}
