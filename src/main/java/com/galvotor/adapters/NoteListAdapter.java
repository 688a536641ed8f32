/*
 * The adapter inflates a note row for each new view and hands every bind to one shared
 * NoteDataBinder.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.NoteDataBinder;

/**
 * Cursor list of notes. Binding is left to NoteDataBinder.
 */
public class NoteListAdapter extends CursorAdapter {
    private static final String TAG = "NoteListAdapter";

    private NoteDataBinder mBinder;

    public NoteListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        // The binder is built once from the constructor's context and reused for every row.
        mBinder = new NoteDataBinder(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated against its parent without being attached, because the list attaches
        // rows itself.
        return LayoutInflater.from(context).inflate(R.layout.list_item_note, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor is already at this row's position when this is called.
        mBinder.bindListItem(view, context, cursor);
    }
}
