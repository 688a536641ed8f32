/*
 * Shows the signed-in user's next events as one list item with the SCHEDULE_VIEW icon. loadData
 * decides up front. For anonymous users it sets an empty item list and registers no loader, so
 * onCreateLoader and onLoadFinished run only for signed-in users. The query asks the events table
 * for the upcoming schedule, capped at getCount() rows in the first Event sort order, using the
 * sessions projection.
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
import com.galvotor.dbext.models.ui_section_items.ScheduleListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the next events and meetings on the signed-in user's schedule as a single list item.
 */
public class ScheduleListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("SCHEDULE_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Anonymous users have no schedule, so they get an empty list and no loader.
        if (getConfig().isAnonymousUser()) {
            // Setting an empty list here still gives the section a result without any loader
            // running.
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // For signed-in users, initLoader reuses a loader already registered under this id
            // instead of creating a new one.
            loaderManager.initLoader(R.id.section_item_schedule_list, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // query_type 5 is the upcoming schedule, as on the My Conference "Upcoming" tab.
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_UPCOMING_SCHEDULE);
        // getCount() caps the schedule, so a limit of 4 shows at most the next 4 entries.
        params.put("limit", getCount());
        params.put("order", Event.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        // The same sessions projection as the speaker and poster event lists is read here.
        return new CursorLoader(getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Every row becomes an Event in cursor order; a null or empty cursor takes the empty
            // branch above instead.
            List<Event> events = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new ScheduleListSectionItem(this, events));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
