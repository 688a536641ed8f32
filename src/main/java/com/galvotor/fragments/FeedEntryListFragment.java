/*
 * Lists feed entries from the feed_entries table through a CursorLoader and passes the tapped
 * entry to the router's showFeedEntry. A feed sync starts each time onActivityCreated runs, and
 * refreshData runs the same SyncFeedEntriesTask on demand. Tapping an entry packs its fields into
 * a Bundle under FeedEntryFragment's keys.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.FeedEntryListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncFeedEntriesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.options.FeedEntryOptions;
import com.galvotor.options.Options;

public class FeedEntryListFragment extends BaseListFragment {


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

            // Because this runs in onActivityCreated, a recreated fragment starts another sync.
            refreshData();
    }


    public void refreshData() {
        DataSyncTask task = new SyncFeedEntriesTask(getConfig());

        runDataSyncTask(task);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // The entry comes from the row view's tag rather than from the cursor at that position.
        FeedEntry feedEntry = (FeedEntry) v.getTag(R.id.tag_feed_entry);

        Bundle args = new Bundle();

        args.putString(FeedEntryFragment.FEED_ENTRY_TITLE, feedEntry.getTitle());
        args.putString(FeedEntryFragment.FEED_ENTRY_URI, feedEntry.getUri());
        args.putString(FeedEntryFragment.FEED_ENTRY_CONTENT, feedEntry.getContent());
        args.putString(FeedEntryFragment.FEED_ENTRY_PUBLISHED, feedEntry.getPublished());
        args.putString(FeedEntryFragment.FEED_ENTRY_STYLESHEET, feedEntry.getStylesheet());

        getRouter().showFeedEntry(id, args);
    }

    @Override
    public void setupAdapter() {
        setAdapter(new FeedEntryListAdapter(getActivity(), null, 0));
    }



    @Override
    public Uri getBaseUri() {
        return ConferenceProvider.tableUri("feed_entries");
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();

        // The URI is recorded before the loader is built, so the stored previous URI matches the
        // query being loaded.
        setPrevUri(uri.toString());

        // No selection, arguments or sort order are given, so any filtering or ordering has to
        // come from the URI built by buildUri.
        return new CursorLoader(getActivity(),
                uri, FeedEntry.PROJECTION, null, null, null);
    }

    @Override
    public String getScreenName() {
        return "/external_feed";
    }

    @Override
    public Options initOptions() {
        return new FeedEntryOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }
}
