/*
 * Loads the sessions of the speaker user in "z_id" from the events table through the content
 * provider and shows them as one list item. loadData registers the loader. onCreateLoader sends
 * the sessions query type, speaker_user_id, a getCount() limit and the first Event sort option as
 * URI parameters. onLoadFinished turns all rows into Event objects and passes them, with the user
 * id, to one item, or clears the items when no rows come back.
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
import com.galvotor.dbext.models.ui_section_items.SpeakerEventListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the sessions of the speaker in the "z_id" arg as one section item.
 */
public class SpeakerEventListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getUserId() {
        // Bundle.getLong returns 0 for a missing "z_id", which then becomes speaker_user_id 0.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Only the first initLoader with this id creates the loader; later calls reuse it.
        loaderManager.initLoader(R.id.section_item_speaker_event_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_SESSIONS);
        // Sessions are matched on speaker_user_id, where PosterEventListSection sends poster_id
        // with the same query type.
        params.put("speaker_user_id", getUserId());
        params.put("limit", getCount());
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
            // getUserId is read again here rather than stored, so the item gets whatever "z_id"
            // holds at this moment.
            items.add(new SpeakerEventListSectionItem(this, getUserId(), events));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
