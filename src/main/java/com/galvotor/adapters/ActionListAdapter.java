/*
 * Shows actions from a cursor. newView inflates the action row layout, and bindView passes each
 * row and the cursor, already at that row, to an ActionDataBinder, which fills all the fields.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.ActionDataBinder;

public class ActionListAdapter extends CursorAdapter
{
    private static final String TAG = "ActionListAdapter";

    private ActionDataBinder mBinder;

    public ActionListAdapter(BaseActivity context, Cursor cursor, int flags)
    {
        super(context, cursor, flags);

        // The constructor takes a BaseActivity rather than a plain Context because the binder is
        // built from getConfig.
        mBinder = new ActionDataBinder(context.getConfig());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        mBinder.bindListItem(view, context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(R.layout.list_item_action, parent, false);
    }
}
