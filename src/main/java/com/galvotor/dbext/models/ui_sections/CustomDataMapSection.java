/*
 * Reads the custom data JSON of the item named by the "z_id" and "z_type_id" arguments. The
 * key-value entries of the object under the "key" parameter are shown as one
 * CustomDataMapSectionItem, formatted with the "item_template" parameter. The loader asks the
 * content provider only for the custom_data column, and any empty or missing input leaves the
 * section with no items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.CustomDataMapSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section that displays key-value pairs in a section.
 */
public class CustomDataMapSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override public void loadData(LoaderManager loaderManager) {
        // A per-section loader id, so several map sections on one screen each get their own loader
        // instead of initLoader returning one already registered under a shared id.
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
            Item item = Item.createFromRowSet(new AndroidDbRowSet(cursor), false);
            String customDataJson = item.getCustomData();
            boolean valuesFound = false;

            if (!TextUtils.isEmpty(customDataJson)) {
                String key = getParameter("key");
                String itemTemplate = getParameter("item_template");

                // Both parameters are required; if either is missing or empty, the section stays
                // empty.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemTemplate)) {
                    // Entries come back as Gson JsonElements and are passed unconverted to the
                    // item along with the template.
                    Set<Map.Entry<String, JsonElement>> jsonItems = Item.getMapForCustomData(key, customDataJson);

                    if (jsonItems != null && !jsonItems.isEmpty()) {
                        valuesFound = true;

                        UiSectionItem uiSectionItem = new CustomDataMapSectionItem(this, jsonItems, itemTemplate);
                        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                        items.add(uiSectionItem);
                        setItems(items);
                    }
                }
            }

            // Every path above that failed (empty JSON, missing parameter, no entries) ends here
            // with an empty list, so each load sets items exactly once.
            if (!valuesFound) {
                setItems(Collections.<UiSectionItem>emptyList());
            }
        }
    }

    @Override public void onLoaderReset(android.support.v4.content.Loader<android.database.Cursor> cursorLoader) {
    }
}
