/*
 * Shows one key/value pair taken from an item's custom data. loadData starts a loader under the
 * section's unique id. onCreateLoader asks the items provider for the custom_data column of the
 * row chosen by the z_id and z_type_id args. onLoadFinished looks up the value for the "key"
 * parameter and publishes one CustomDataPairSectionItem, or an empty list.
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
import com.galvotor.dbext.models.ui_section_items.CustomDataPairSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataPairSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // initLoader reuses a loader already registered under this id and only calls
        // onCreateLoader when none exists, so re-entering the section need not run the query
        // again.
        loaderManager.initLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameter(uri, "z_id", getZId());
        uri = UriUtils.appendParameter(uri, "z_type_id", getZTypeId());

        String[] projection = new String[] { "custom_data" };

        // Selection, selection arguments and sort order are all null, so the row returned depends
        // only on the parameters put into the URI above.
        return new CursorLoader(getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        boolean valueFound = false;

        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        Item item = Item.createFromRowSet(new AndroidDbRowSet(cursor), false);
        String customData = item.getCustomData();
        // TextUtils.isEmpty is true for both null and "", so a missing custom_data, key parameter
        // or value all lead to the same empty result.
        if (!TextUtils.isEmpty(customData)) {
            String key = getParameter("key");
            if (!TextUtils.isEmpty(key)) {
                String value = Item.getValueForCustomData(key, customData);
                if (!TextUtils.isEmpty(value)) {
                    valueFound = true;

                    UiSectionItem sectionItem = new CustomDataPairSectionItem(key, value);
                    List<UiSectionItem> items = new ArrayList<UiSectionItem>();
                    items.add(sectionItem);
                    setItems(items);
                }
            }
        }

        // setItems runs exactly once per callback: either inside the nested branch or here when
        // valueFound stayed false. Example: key "room" with a looked-up value "B12" gives one item
        // ("room", "B12"); an empty value clears the section.
        if (!valueFound) {
            setItems(Collections.<UiSectionItem>emptyList());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
