/*
 * Shows collateral rows grouped by their type column. A row whose type differs from the previous
 * row's gets a header layout, and every other row gets a plain layout. Unlike BaseCursorAdapter,
 * position 0 always counts as a new group, so the list opens with a header. Both layouts are
 * filled by the same CollateralDataBinder call.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.CollateralDataBinder;

public class CollateralListAdapter extends CursorAdapter
{
    private static final String TAG = "CollateralListAdapter";

    private static final int VIEW_TYPE_HEADER_ITEM = 0;
    private static final int VIEW_TYPE_NORMAL_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private LayoutInflater mInflater;
    private CollateralDataBinder mBinder;

    public CollateralListAdapter(Context context, Cursor cursor, int flags)
    {
        super(context, cursor, flags);
        mInflater = LayoutInflater.from(context);
        mBinder = new CollateralDataBinder(context.getApplicationContext());
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Header is the default, so position 0 never touches the cursor. Other positions move the
        // cursor there first because isNewGroup reads the current row.
        int viewType = VIEW_TYPE_HEADER_ITEM;

        if (position != 0)
        {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            boolean newGroup = isNewGroup(cursor, position);

            if (!newGroup)
            {
                viewType = VIEW_TYPE_NORMAL_ITEM;
            }
        }

        return viewType;
    }

    public boolean isNewGroup(Cursor cursor, int position)
    {
        boolean result = true;
        if (position != 0)
        {
            // The type comparison is exact and case-sensitive, so "Video" after "video" starts a
            // new group. currentType must not be null, while a null previous type counts as
            // different.
            String currentType = cursor.getString(cursor.getColumnIndex("type"));
            cursor.moveToPosition(position - 1);
            String prevType = cursor.getString(cursor.getColumnIndex("type"));
            // Moving forward again leaves the cursor on the row that is about to be bound.
            cursor.moveToPosition(position);

            if (currentType.equals(prevType))
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        mBinder.bindListItem(view, context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View rootView = null;

        int position = cursor.getPosition();

        int viewType;
        // newView works out the group from the cursor's own position rather than calling
        // getItemViewType, and it gets the same answer for the same row.
        boolean newGroup = isNewGroup(cursor, position);
        if (newGroup)
        {
            viewType = VIEW_TYPE_HEADER_ITEM;
        }
        else
        {
            viewType = VIEW_TYPE_NORMAL_ITEM;
        }

        switch (viewType)
        {
            case VIEW_TYPE_HEADER_ITEM:
                rootView = mInflater.inflate(R.layout.list_item_header_section_collateral, parent, false);

                View header = rootView.findViewById(R.id.collateral_header);
                // With an empty listener attached, the header view handles clicks on its own area
                // itself instead of leaving them to the list row.
                header.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Click on headers does nothing.
                    }
                });
                break;
            case VIEW_TYPE_NORMAL_ITEM:
                rootView = mInflater.inflate(R.layout.list_item_section_collateral, parent, false);
                break;
        }

        return rootView;
    }
}
