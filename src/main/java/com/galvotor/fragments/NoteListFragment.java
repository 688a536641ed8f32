/*
 * Shows notes in a list backed by a cursor loader over the notes table with the full_query flag.
 * Tapping a row opens the note editor with the note's id and subject. The menu offers filter and
 * search, the filter screen is NoteFilterFragment, and a refresh runs the notes sync task. Options
 * are NoteOptions, and filters count as active once a subject type is chosen.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.NoteListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncNotesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Note;
import com.galvotor.db.querybuilders.NoteQueryBuilder;
import com.galvotor.options.NoteOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

public class NoteListFragment extends BaseListFragment {
    private static final String TAG = "NoteListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupFilterMenuItem(menu);
        setupSearchMenuItem(menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The Note is read from the tag stored on the row's expander view, not from the cursor
        // position or id.
        Note note = (Note) v.findViewById(R.id.expander).getTag(R.id.tag_note);
        getRouter().showNoteEditor(note.getId(), note.getAboutId(), note.getAboutTypeId(),
                                   note.getAboutName());
    }

    @Override
    public void setupAdapter() {
        setAdapter(new NoteListAdapter(getActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("notes");
        return UriUtils.appendParameter(uri, "full_query", true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri,
                                NoteQueryBuilder.NOTES_PROJECTION,
                                null, null, null);
    }

    @Override
    public void refreshData() {
        DataSyncTask task = new SyncNotesTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public Options initOptions() {
        return new NoteOptions(getConfig());
    }

    public NoteOptions getNoteOptions() {
        // The cast holds only because initOptions returns a NoteOptions.
        return (NoteOptions) getOptions();
    }

    @Override
    public String getScreenName() {
        return "/note/leads";
    }

    @Override
    public boolean canShowSectionHeaders() {
        // The note list is shown flat, without section headers.
        return false;
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new NoteFilterFragment();
    }

    @Override
    public boolean areFiltersActive() {
        // An about-type id of 0 means no filter, so any other value marks the filters as active.
        return getNoteOptions().getAboutTypeId() != 0;
    }
}
