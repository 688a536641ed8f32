/*
 * Shows one value from an item's custom data as a titled text block. The loader, started under the
 * section's unique id, reads only custom_data for the row picked by the z_id and z_type_id args.
 * The "key" parameter selects the value, which is displayed under the section's own title in one
 * CustomDataTextSectionItem.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.CustomDataTextSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataTextSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // If a loader with this id already exists, initLoader keeps it and onCreateLoader is
        // skipped.
        loaderManager.initLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameter(uri, "z_id", getZId());
        uri = UriUtils.appendParameter(uri, "z_type_id", getZTypeId());

        String[] projection = new String[] { "custom_data" };

        // No selection or sort order is given, so the filtering rests entirely on the URI
        // parameters.
        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        boolean valueFound = false;

        // A null or row-less cursor ends the callback early with an empty list, so no Item is
        // built.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        Item item = Item.createFromRowSet(new AndroidDbRowSet(cursor), false);
        String customData = item.getCustomData();
        if (!TextUtils.isEmpty(customData)) {
            String key = getParameter("key");
            if (!TextUtils.isEmpty(key)) {
                String value = Item.getValueForCustomData(key, customData);
                if (!TextUtils.isEmpty(value)) {
                    valueFound = true;

                    // The item takes getTitle() as its heading, not the lookup key, so the key
                    // stays hidden from the display.
                    UiSectionItem sectionItem = new CustomDataTextSectionItem(getTitle(), value);
                    List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                    items.add(sectionItem);
                    setItems(items);
                }
            }
        }

        // Covers every branch that found nothing: empty custom_data, an empty "key" parameter or
        // an empty looked-up value. Example: key "bio" returning "" leaves valueFound false, and
        // the section is cleared here.
        if (!valueFound) {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
