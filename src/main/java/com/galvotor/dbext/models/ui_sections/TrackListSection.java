/*
 * Loads tracks from ConferenceProvider's tracks table and shows them as one TrackListSectionItem.
 * The query is capped at getCount() rows and ordered by the first entry of Track.SORT_OPTIONS.
 * loadData starts the loader with this section as the callback, and onCreateLoader puts the limit
 * and order into the URI. onLoadFinished maps the rows to Track models and passes them to
 * setItems, or passes an empty list when nothing came back.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Track;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.TrackListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the first tracks, in track order, as a single list item.
 */
public class TrackListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        // The section borrows the icon of the EVENT_TRACKS_VIEW action rather than defining its
        // own.
        return Action.getIconString("EVENT_TRACKS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_track_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // getCount() becomes the URI's limit parameter, so the query asks for no more rows than
        // the section shows.
        params.put("limit", getCount());
        params.put("order", Track.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tracks"));
        // Limit and order are URI parameters, so the CursorLoader below passes null selection,
        // arguments and sort order.
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, Track.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<Track> tracks = Track.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // The whole track list goes into a single item, so a non-empty cursor always gives
            // exactly one item.
            items.add(new TrackListSectionItem(this, tracks));
            setItems(items);
        }
    }

    /**
     * Only the Track models built in onLoadFinished are kept, never the cursor, so there is
     * nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
