/*
 * Lists posters belonging to the session given by the "z_id" arg. onCreateLoader asks the posters
 * provider for a full query of that event's posters, limited to getCount() rows and ordered by the
 * first entry of Poster.SORT_OPTIONS. onLoadFinished turns the rows into Poster objects and wraps
 * them, with the event id, in one EventPosterListSectionItem.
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
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventPosterListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPosterListSection extends UiSection
        implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // A fixed resource id keys the loader, so initLoader reuses an existing one registered
        // under it.
        loaderManager.initLoader(R.id.section_item_event_poster_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_id", getEventId());
        params.put("full_query", true);
        params.put("limit", getCount());
        // The first entry of Poster.SORT_OPTIONS sets the order, so reordering that list changes
        // the order shown here.
        params.put("order", Poster.SORT_OPTIONS.get(0));

        String[] projection = PosterQueryBuilder.LIST_PROJECTION;

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        uri = UriUtils.appendParameters(uri, params);

        // Selection, arguments and sort order are null; ordering and limit reach the provider only
        // through the URI parameters.
        return new CursorLoader(
                getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // No rows, or a null cursor, clears the section instead of showing an empty poster list.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<Poster> items = Poster.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            // The item gets the event id as well as this section and the posters.
            UiSectionItem sectionItem = new EventPosterListSectionItem(
                    this, getEventId(), items);
            List<UiSectionItem> uiSectionItems = new ArrayList<UiSectionItem>();
            uiSectionItems.add(sectionItem);
            setItems(uiSectionItems);
        }
    }

    /**
     * The class holds no field referring to the cursor, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
