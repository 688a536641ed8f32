package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over the rows of a cursor; subclasses bind the row the cursor is moved to.
 * The cursor is owned by whoever swaps it in, usually a loader, so it is never closed here.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "CursorRecyclerViewAdapter";

    private Cursor mCursor;

    /**
     * context is not kept. cursor may be null, which shows no rows.
     */
    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Moves the cursor to the row being bound. Subclasses must read the row before anything
        // moves the cursor again.
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return (mCursor == null) ? 0 : mCursor.getCount();
    }

    /**
     * Shows the rows of the given cursor, or none for null.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        // Refreshes every row, since the new cursor may differ in both count and content.
        notifyDataSetChanged();
    }
}
