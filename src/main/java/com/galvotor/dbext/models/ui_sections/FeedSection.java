/*
 * Shows stored news feed entries as one list item with the NEWS_VIEW action icon. Each loadData
 * call first starts a SyncFeedEntriesTask and then registers the loader. The two run
 * independently, and the loader reads whatever feed_entries rows exist when it queries.
 * onCreateLoader asks for at most getCount() entries in the first FeedEntry sort order.
 * onLoadFinished wraps all returned rows in one item, or clears the items when none come back.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncFeedEntriesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.FeedSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the newest news feed entries as a single list item, after starting a background feed sync.
 */
public class FeedSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("NEWS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Feed entries are not part of the core sync; the loader shows what is stored meanwhile.
        new SyncFeedEntriesTask(getConfig()).execute();
        // A new task is executed on every loadData call, even when the loader here already exists
        // and is only reused.
        loaderManager.initLoader(R.id.section_item_feed, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only a limit and an order are sent; no query_type or filter flag narrows the feed
        // entries.
        params.put("limit", getCount());
        params.put("order", FeedEntry.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("feed_entries"));
        uri = UriUtils.appendParameters(uri, params);

        // FeedEntry.PROJECTION is the column set the rows are read with in onLoadFinished.
        return new CursorLoader(getConfig().getContext(), uri, FeedEntry.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Every returned row becomes a FeedEntry, so the item holds at most getCount()
            // entries.
            List<FeedEntry> feedEntries = FeedEntry.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new FeedSectionItem(this, feedEntries));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
