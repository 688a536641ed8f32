/*
 * Loads the sessions whose parent is the event given by the "z_id" argument, ordered by the first
 * event sort option and limited to getCount. All of them go into a single
 * ChildEventListSectionItem, and a null or empty cursor leaves the section with no items.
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
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.ChildEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        // Bundle.getLong returns 0 when "z_id" is absent.
        return getArgs().getLong("z_id");
    }

    @Override public void loadData(LoaderManager loaderManager) {
        // The loader id is a fixed resource id, so initLoader reuses any loader already registered
        // under that id in this LoaderManager instead of creating a new one.
        loaderManager.initLoader(R.id.section_item_child_event_list, null, this);
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_SESSIONS);
        params.put("parent_id", getEventId());
        params.put("limit", getCount());
        params.put("order", Event.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    @Override public void onLoadFinished(android.support.v4.content.Loader<android.database.Cursor> cursorLoader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);

            // The event id is read again from the arguments and passed in together with the list.
            UiSectionItem item = new ChildEventListSectionItem(this, getEventId(), events);

            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(item);

            setItems(items);
        }
    }

    @Override public void onLoaderReset(android.support.v4.content.Loader<android.database.Cursor> cursorLoader) {
    }
}
