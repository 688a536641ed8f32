/*
 * Lists sessions picked for the signed-in user. loadData skips loading for anonymous users and
 * otherwise starts a loader under a fixed resource id. onCreateLoader asks the events provider for
 * sessions with the discover flag, the user's tag ids and a getCount() limit. onLoadFinished wraps
 * every returned event in a single DiscoverEventListSectionItem.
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
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.DiscoverEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverEventListSection extends UiSection
        implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("DISCOVER_EVENTS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Anonymous users get an empty list at once and no loader starts, so onCreateLoader, and
        // with it User.getCurrentUserTagIds, never runs for them.
        if (getConfig().isAnonymousUser()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The id is a fixed resource id rather than getUniqueId(), so initLoader reuses
            // whatever loader is already registered under it on this LoaderManager.
            loaderManager.initLoader(R.id.section_item_discover_event_list, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("discover", true);
        params.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_SESSIONS);
        // Filtering, query type and the getCount() limit all travel as URI parameters; the
        // CursorLoader below passes null for selection, arguments and sort order.
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(
                getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The whole row set becomes one list of Event objects.
            List<Event> items = Event.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            // The section yields a single item holding the complete list, not one item per event,
            // and that item receives this section.
            UiSectionItem sectionItem = new DiscoverEventListSectionItem(this, items);

            List<UiSectionItem> uiSectionItems = new ArrayList<UiSectionItem>();
            uiSectionItems.add(sectionItem);
            setItems(uiSectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
