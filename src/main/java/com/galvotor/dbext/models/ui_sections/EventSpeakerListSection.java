/*
 * Loads the speakers of one event through the conference content provider and turns them into a
 * single section item. loadData starts a loader whose callbacks are this object, onCreateLoader
 * builds a users table URI that carries the whole query as parameters, and onLoadFinished maps the
 * cursor rows to User objects. setItems then gets either an empty list or a list holding exactly
 * one item.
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
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventSpeakerListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists all speakers of the event in the "z_id" arg as one section item; there is no limit,
 * because the item shows every speaker and no footer.
 */
public class EventSpeakerListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // initLoader reuses a loader already registered under this id, so a second call does not
        // start a new query; results still arrive in onLoadFinished.
        loaderManager.initLoader(R.id.section_item_event_speaker_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // query_type 7 is speakers; event_id narrows them to this event.
        params.put("query_type", UserQueryBuilder.QUERY_TYPE_SPEAKERS);
        params.put("event_id", getEventId());
        // The first entry of User.SORT_OPTIONS sets the speaker order, so reordering that list
        // changes this section.
        params.put("order", User.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, params);

        // Selection, arguments and sort order are null because filter and order already travel in
        // the URI.
        return new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.SPEAKER_LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor or zero rows gives an empty list, so an event without speakers shows no
        // item.
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Every row becomes a User and all of them go into one item, e.g. three speakers give
            // one item holding three users.
            List<User> speakers = User.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new EventSpeakerListSectionItem(getTitle(), speakers));
            setItems(items);
        }
    }

    /**
     * The section keeps no field holding the cursor, so there is nothing to drop here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
