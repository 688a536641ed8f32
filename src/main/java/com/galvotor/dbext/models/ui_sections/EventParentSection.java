/*
 * Shows the parent of the session given by the "z_id" arg. onCreateLoader asks the events
 * provider, in parent-event query mode, for only the _id and title of the event whose child has
 * that id. onLoadFinished builds an Event from the cursor and publishes one
 * EventParentSectionItem, or nothing when no parent row comes back.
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
import com.galvotor.dbext.models.ui_section_items.EventParentSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParentSection extends UiSection
        implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        // Bundle.getLong gives 0 if "z_id" is absent, and that 0 is then sent as child_id.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_event_parent, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int queryType = EventQueryBuilder.QUERY_TYPE_PARENT_EVENT;
        // The cursor carries only these two columns, so any further field the parent item needs
        // has to be added to this projection.
        String[] projection = new String[] { "_id", "title" };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", queryType);
        // The session id goes in as child_id, not id, so the row returned is the event related to
        // it as parent rather than the session itself.
        params.put("child_id", getEventId());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(
                getConfig().getContext(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // An empty cursor means no parent was found, and the section then shows nothing.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            Event item = Event.createFromRowSet(new AndroidDbRowSet(cursor), false);
            // The parent Event goes into a single section item.
            UiSectionItem sectionItem = new EventParentSectionItem(item);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(sectionItem);
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
