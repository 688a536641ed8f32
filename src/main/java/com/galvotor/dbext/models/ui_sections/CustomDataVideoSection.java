/*
 * Shows a video link stored in an item's custom data. Instead of a cursor, the lookup runs in
 * CustomDataVideoLoader, which gets the config, z_id, z_type_id and the "key" parameter and
 * delivers a String. onLoadFinished turns that String into zero or one CustomDataVideoSectionItem.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.dbext.models.ui_section_items.CustomDataVideoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.CustomDataVideoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDataVideoSection extends UiSection implements LoaderManager.LoaderCallbacks<String> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(getUniqueId(), null, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The "key" parameter is read when the loader is created, so a loader reused by initLoader
        // keeps the key it was built with.
        return new CustomDataVideoLoader(
                getConfig(), getZId(), getZTypeId(), getParameter("key")
        );
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String videoLink) {
        // A null or empty link clears the section instead of showing an item with no video.
        if (TextUtils.isEmpty(videoLink)) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            UiSectionItem sectionItem = new CustomDataVideoSectionItem(videoLink);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(sectionItem);
            setItems(items);
        }
    }

    /**
     * The result is a plain String and the class has no fields, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<String> loader) {
    }
}
