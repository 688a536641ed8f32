/*
 * Loads one exhibitor by id and shows it as a single section item. loadData starts the loader, and
 * onCreateLoader asks the exhibitors table for the row whose id is the "z_id" arg. onLoadFinished
 * builds an Exhibitor from the cursor and wraps it in ExhibitorBasicInfoSectionItem, or sets no
 * items when nothing matches.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the main details of the exhibitor whose id is in the "z_id" arg.
 */
public class ExhibitorBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Each section here uses its own R.id value as loader id, so their loaders do not clash in
        // a shared LoaderManager.
        loaderManager.initLoader(R.id.section_item_exhibitor_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // full_query adds the joins that LIST_PROJECTION reads.
        params.put("full_query", true);
        // The id filter narrows the result to one exhibitor; an unknown id gives zero rows and an
        // empty section.
        params.put("id", getExhibitorId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // One Exhibitor is built from the cursor and becomes the section's only item.
            Exhibitor item = Exhibitor.createFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new ExhibitorBasicInfoSectionItem(item));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
