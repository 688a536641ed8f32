/*
 * Lists the messages of one box from ConferenceProvider's messages table. The box is added as a
 * "box" URI parameter on top of whatever MessageOptions add in buildUri. Subclasses choose the box
 * and the action type. onCreateLoader records the query URI so that BaseListFragment.onResume can
 * reload when the URI changes. A tap starts MessageActivity with the row id, and pull-to-refresh
 * runs SyncMessagesTask through the retained sync fragment.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.galvotor.activities.MessageActivity;
import com.galvotor.adapters.MessageListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMessagesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.options.MessageOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

/**
 * Messages of one box (1 inbox, 2 sent, 3 archive); a tap opens the message, telling
 * MessageActivity which list it came from.
 */
public abstract class BaseMessageListFragment extends BaseListFragment {
    private static final String TAG = "BaseMessageListFragment";

    public abstract int getBox();

    public abstract String getActionType();

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("messages");
        // Because the box is part of the base URI, every search and filter of this fragment stays
        // within that box.
        return UriUtils.appendParameter(uri, "box", getBox());
    }

    @Override
    public void setupAdapter() {
        // The adapter starts without a cursor; BaseListFragment.onLoadFinished swaps the loaded
        // one in.
        setAdapter(new MessageListAdapter(getActivity(), getBox(), null, 0));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        // Saved so that onResume can compare it with a fresh buildUri() and restart the loader
        // only when the query changed.
        setPrevUri(uri.toString());

        // Selection, arguments and sort order are null because the URI parameters carry all of
        // them.
        return new CursorLoader(getActivity(),
                uri,
                MessageQueryBuilder.LIST_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        // id is the adapter's row id, which a CursorAdapter takes from the cursor's _id column.
        intent.putExtra(MessageActivity.MESSAGE_ID, id);
        intent.putExtra(MessageActivity.MESSAGE_ACTION_TYPE, getActionType());
        startActivity(intent);
    }

    @Override
    public void refreshData() {
        // Synced messages reach the list through the provider and the loader, not through this
        // task's result.
        DataSyncTask task = new SyncMessagesTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public Options initOptions() {
        return new MessageOptions(getConfig());
    }
}
