package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Collateral;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.CollateralListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays a list of collateral for a particular item (person, company, event, etc.)
 */
public class CollateralListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getZId() {
        return getArgs().getLong("z_id");
    }

    public int getZTypeId() {
        return getArgs().getInt("z_type_id");
    }

    @Override public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_collateral_list, null, this);
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("owner_id", getZId());
        params.put("owner_type_id", getZTypeId());
        params.put("order", Collateral.SORT_OPTIONS.get(1));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("collateral"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, Collateral.PROJECTION, null, null, null);
    }

    /**
     * Groups consecutive rows of the same type into one CollateralListSectionItem each. This
     * relies on the query order keeping each type's rows together; otherwise the same type appears
     * in several groups.
     */
    @Override public void onLoadFinished(android.support.v4.content.Loader<android.database.Cursor> cursorLoader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            String prevType = null;
            List<Collateral> collateralList = new ArrayList<Collateral>();

            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Collateral collateral = new Collateral();
                collateral.initFromRowSet(new AndroidDbRowSet(cursor));
                // The cursor advances right after the row is copied, so the loop condition sees
                // the next position.
                cursor.moveToNext();

                // The first time through, we have to grab the type from the cursor itself
                if (prevType == null) {
                    prevType = collateral.getType();
                }

                // If the type of this collateral is not the same, create the item from what we have collected so far,
                // start the new data set, and keep looping. Once there are no more records to process, we will drop
                // through this loop with the last data set waiting to be bundled up.
                if (!prevType.equals(collateral.getType())) {
                    // Only reached after at least one row of prevType was added, so no group is
                    // ever empty.
                    UiSectionItem item = new CollateralListSectionItem(prevType, collateralList);
                    items.add(item);
                    collateralList = new ArrayList<Collateral>();
                }

                prevType = collateral.getType();
                collateralList.add(collateral);
            }

            // Create the final section item with the last list of items
            UiSectionItem item = new CollateralListSectionItem(prevType, collateralList);
            items.add(item);

            setItems(items);
        }
    }

    @Override public void onLoaderReset(android.support.v4.content.Loader<android.database.Cursor> cursorLoader) {
    }
}
