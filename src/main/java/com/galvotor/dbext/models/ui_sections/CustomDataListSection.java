/*
 * Reads the custom data JSON of the item named by the "z_id" and "z_type_id" arguments. The values
 * found under the section's "key" parameter are shown as one CustomDataListSectionItem. The loader
 * asks only for the custom_data column. onLoadFinished sets an empty item list whenever the cursor
 * is empty, the JSON is empty, no key is configured or the key yields no values.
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
import com.galvotor.dbext.models.ui_section_items.CustomDataListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section that displays the value(s) stored under the given key inside the item's custom data JSON.
 * TODO: There's a lot of duplication in this class and the MapSection class. Look into using inheritance or delegation.
 */
public class CustomDataListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override public void loadData(LoaderManager loaderManager) {
        // getUniqueId keeps this section's loader apart from those of other sections under the
        // same LoaderManager, since initLoader reuses any loader already registered under an id.
        loaderManager.initLoader(getUniqueId(), null, this);
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameter(uri, "z_id", getZId());
        uri = UriUtils.appendParameter(uri, "z_type_id", getZTypeId());

        String[] projection = { "custom_data" };
        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override public void onLoadFinished(android.support.v4.content.Loader<android.database.Cursor> cursorLoader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Builds the Item from the cursor's row set; the projection requested only
            // custom_data.
            Item item = Item.createFromRowSet(new AndroidDbRowSet(cursor), false);
            String customDataJson = item.getCustomData();
            boolean valuesFound = false;

            if (!TextUtils.isEmpty(customDataJson)) {
                String key = getParameter("key");
                if (!TextUtils.isEmpty(key)) {
                    ArrayList<String> jsonItems = Item.getValuesForCustomData(key, customDataJson);
                    if (jsonItems != null && !jsonItems.isEmpty()) {
                        valuesFound = true;
                        UiSectionItem uiSectionItem = new CustomDataListSectionItem(this, jsonItems);
                        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                        items.add(uiSectionItem);
                        setItems(items);
                    }
                }
            }

            // Covers every path above that did not set items, so each load ends with exactly one
            // setItems call.
            if (!valuesFound) {
                setItems(Collections.<UiSectionItem>emptyList());
            }
        }
    }

    @Override public void onLoaderReset(android.support.v4.content.Loader<android.database.Cursor> cursorLoader) {
    }
}
