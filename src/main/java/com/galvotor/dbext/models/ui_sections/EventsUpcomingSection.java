/*
 * Queries the events table for upcoming parent sessions, capped at the section's count, and shows
 * them as one section item. loadData starts the loader with this object as callbacks, and
 * onCreateLoader puts query type, limit and order into the URI. onLoadFinished turns the rows into
 * Event objects for EventsUpcomingSectionItem, which also receives this section; a null or empty
 * cursor yields no items.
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
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.EventsUpcomingSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the next top-level sessions as a single list item.
 */
public class EventsUpcomingSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        // Takes the icon of the EVENTS_VIEW action type instead of the default section icon.
        return Action.getIconString("EVENTS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_events_upcoming, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // query_type 4 is upcoming parent sessions, the same rows the session list counts for its
        // jump to now.
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_UPCOMING_PARENT_SESSIONS);
        // getCount caps the rows asked for, e.g. a count of 3 gives limit 3, so the item lists at
        // most three sessions.
        params.put("limit", getCount());
        // Together with the limit, this first sort option decides which sessions count as the next
        // ones.
        params.put("order", Event.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // All loaded events go into a single item rather than one item per event.
            items.add(new EventsUpcomingSectionItem(this, events));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
