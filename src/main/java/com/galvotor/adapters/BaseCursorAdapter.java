/*
 * Groups cursor rows into sections by a value each subclass returns from getSectionHeaderValue.
 * isNewGroup compares the current row's value with the previous row's, ignoring case, and a
 * difference marks the start of a section. That single decision picks the view type, makes newView
 * inflate either a header or a plain row, and makes bindView bind the header part. Row 0 never
 * counts as a section start, and when headers are off no row does.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.config.Config;

/**
 * Cursor adapter that, when section headers are enabled, uses a header view
 * for rows whose section value differs from the previous row's.
 */
public abstract class BaseCursorAdapter extends CursorAdapter
{
    private static final int VIEW_TYPE_HEADER_ITEM = 0;
    private static final int VIEW_TYPE_LIST_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private Context mContext;
    protected String mNoneValue;
    private boolean mShowSectionHeader;

    public BaseCursorAdapter(Context context, Cursor cursor, int flags, boolean showSectionHeader)
    {
        super(context, cursor, flags);
        mContext = context;

        // A Config is built here only to read the localized none label, which getInitialOrNone and
        // subclasses use as a fallback.
        Config config = new Config(mContext);
        mNoneValue = config.t(R.string.none);
        mShowSectionHeader = showSectionHeader;
    }

    /**
     * The first character of the column's value, or mNoneValue when it is null or empty.
     */
    protected String getInitialOrNone(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));

        return TextUtils.isEmpty(value) ? mNoneValue : String.valueOf(value.charAt(0));
    }

    public Context getContext()
    {
        return mContext;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        Cursor cursor = getCursor();
        // getItemViewType receives only a position, so the cursor is moved there before isNewGroup
        // reads the current row.
        cursor.moveToPosition(position);
        boolean newGroup = isNewGroup(cursor, position);

        if (newGroup)
        {
            viewType = VIEW_TYPE_HEADER_ITEM;
        }
        else
        {
            viewType = VIEW_TYPE_LIST_ITEM;
        }

        return viewType;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        int position = cursor.getPosition();
        boolean newGroup = isNewGroup(cursor, position);
        if (newGroup)
        {
            bindSectionHeaderView(view, context, cursor);
        }
        // This runs for every row, so a section-start view gets both its header and its item
        // fields filled.
        bindListItemView(view, context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View view;

        int position = cursor.getPosition();

        boolean newGroup = isNewGroup(cursor, position);

        if (newGroup)
        {
            view = newSectionHeaderView(context, cursor, parent);
        }
        else
        {
            view = newListItemView(context, cursor, parent);
        }

        return view;
    }
    private boolean isNewGroup(Cursor cursor, int position)
    {
        boolean result = false;

        // Example: values A, a, B at positions 0 to 2 give false, false, true, because A and a
        // match when case is ignored.
        if (mShowSectionHeader && position != 0)
        {
            String currentValue = getSectionHeaderValue(cursor);
            // Stepping back reads the previous row, and moving forward again leaves the cursor
            // where the caller had it.
            cursor.moveToPosition(position - 1);
            String prevValue = getSectionHeaderValue(cursor);
            cursor.moveToPosition(position);

            // currentValue must not be null. A null prevValue counts as different and starts a
            // section.
            if (!currentValue.equalsIgnoreCase(prevValue))
            {
                result = true;
            }
        }
        return result;
    }


    /**
     * Sets an outside header TextView from the row at position, or hides it when the cursor is
     * empty. Nothing happens when getItem returns no cursor or headerView is null.
     */
    public void updateSectionHeader(int position, View headerView)
    {
        TextView textHeaderView = (TextView)headerView;
        Cursor cursor = (Cursor)getItem(position);
        if (cursor != null)
        {
            if (cursor.getCount() > 0 && headerView != null)
            {
                textHeaderView.setText(getSectionHeaderValue(cursor));
            }
            else if (headerView != null)
            {
                textHeaderView.setVisibility(View.GONE);
            }
        }
    }

    public abstract void bindListItemView(View view, Context context, Cursor cursor);

    public abstract void bindSectionHeaderView(View view, Context context, Cursor cursor);

    public abstract String getSectionHeaderValue(Cursor cursor);

    public abstract View newListItemView(Context context, Cursor cursor, ViewGroup parent);

    public abstract View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent);
}
