/*
 * Loads the first sponsors from the exhibitors table through the content provider and shows them
 * as one list item with the SPONSORS_VIEW icon. loadData registers the loader. onCreateLoader
 * sends the full query, the "sponsor" flag, a getCount() limit and the first sponsor sort option
 * as URI parameters. onLoadFinished maps every row to an Exhibitor and wraps them in one item, or
 * sets no items when the cursor is null or empty.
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
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.SponsorListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the first sponsors, in sponsorship order, as a single list item.
 */
public class SponsorListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("SPONSORS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // initLoader reuses a loader already registered under this id instead of calling
        // onCreateLoader again.
        loaderManager.initLoader(R.id.section_item_sponsor_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The same filter as the full list screen, capped by getCount().
        params.put("full_query", true);
        // The "sponsor" flag takes the place of the "exhibitor" flag that ExhibitorListSection
        // sends to the same table and projection.
        params.put("sponsor", true);
        params.put("limit", getCount());
        // The first of SPONSOR_SORT_OPTIONS is used here rather than the first of
        // Exhibitor.SORT_OPTIONS.
        params.put("order", Exhibitor.SPONSOR_SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Sponsors are read as Exhibitor rows, since they come from the exhibitors table with
            // the exhibitor list projection.
            List<Exhibitor> exhibitors = Exhibitor.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new SponsorListSectionItem(this, exhibitors));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
