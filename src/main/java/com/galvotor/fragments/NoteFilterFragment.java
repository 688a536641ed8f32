/*
 * Fills the note filter screen with two components: one filters by the kind of item a note is
 * about, and one sorts and is set up for the note type.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByNoteAboutTypeComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class NoteFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View rootView, Bundle savedInstanceState) {
        addComponent(new FilterByNoteAboutTypeComponent(this, rootView, savedInstanceState));
        addComponent(new SortComponent(this, rootView, savedInstanceState, DbConstants.TYPE_NOTE));

    }
}
