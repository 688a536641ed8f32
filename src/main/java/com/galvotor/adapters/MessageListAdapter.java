/*
 * Lists the messages of one box from a cursor. Each bind wraps the current cursor row in a row
 * set, fills a fresh Message from it, and hands the message to a binder built for that box, which
 * fills the inflated message row.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.db.models.Message;
import com.galvotor.dbext.AndroidDbRowSet;

/**
 * Adapter for the messages of a given box.
 */
public class MessageListAdapter extends CursorAdapter {
    private static final String TAG = "MessageListAdapter";

    private MessageDataBinder mBinder;

    public MessageListAdapter(Context context, int box, Cursor cursor, int flags) {
        super(context, cursor, flags);

        mBinder = new MessageDataBinder(context.getApplicationContext(), box);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Message msg = new Message();
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);

        // A new Message is built on every bind from the row the cursor points at, so no message
        // object is reused between rows.
        msg.initFromRowSet(rowSet);

        mBinder.bindListItem(view, context, msg);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
    }
}
