/*
 * Loads one poster by the id in "z_id" from the posters table through the content provider and
 * shows its details as a single item. loadData registers the loader, and onCreateLoader requests
 * the full query with an "id" filter and the list projection. onLoadFinished builds one Poster
 * from the cursor. When the cursor is null or empty, the section gets no items.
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
import com.galvotor.dbext.models.ui_section_items.PosterBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the main details of the poster whose id is in the "z_id" arg.
 */
public class PosterBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getPosterId() {
        // Bundle.getLong yields 0 when "z_id" is absent, and that 0 is then sent as the id filter.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // The loader id keys this loader in the LoaderManager; a second initLoader with it reuses
        // the existing loader.
        loaderManager.initLoader(R.id.section_item_poster_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // full_query adds the joins that LIST_PROJECTION reads.
        params.put("full_query", true);
        // The "id" parameter narrows the query to that one poster, so no limit or order is sent.
        params.put("id", getPosterId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PosterQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // A single Poster is built here, unlike the list sections that turn every row into a
            // model.
            Poster item = Poster.createFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // Unlike the list items in this package, this item is given only the poster and not
            // the section.
            items.add(new PosterBasicInfoSectionItem(item));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
