/*
 * Loads the web links attached to the object identified by the "z_id" and "z_type_id" arguments
 * and publishes them as one list item. onCreateLoader passes both values to the content provider
 * as URI parameters on the web_links table, with no selection. onLoadFinished turns every row into
 * a WebLink and calls setItems, which refreshes the parent chain.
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
import com.galvotor.db.models.WebLink;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.WebLinkListSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebLinkListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor>
{
    public long getZId()
    {
        // Bundle.getLong returns 0 when "z_id" is missing.
        return getArgs().getLong("z_id");
    }

    public int getZTypeId()
    {
        // Bundle.getInt returns 0 when "z_type_id" is missing.
        return getArgs().getInt("z_type_id");
    }

    @Override
    public void loadData(LoaderManager mgr)
    {
        // The fixed loader id means a repeat call reuses the existing loader in this manager.
        mgr.initLoader(R.id.section_item_web_link_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("z_id", getZId());
        params.put("z_type_id", getZTypeId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("web_links"));
        // The filter values travel only as URI parameters, since the selection and its arguments
        // passed to the CursorLoader are null.
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(),
                uri,
                WebLink.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // A null or empty cursor publishes an empty list, so the section contributes no item.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // All rows are wrapped in a single item, so three links give one item that holds three
            // WebLinks.
            List<WebLink> webLinks = WebLink.createAllFromRowSet(new AndroidDbRowSet(data), false);
            UiSectionItem item = new WebLinkListSectionItem(this, webLinks);
            List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    /**
     * Nothing is released on reset, and the items already set stay as they are.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }
}
