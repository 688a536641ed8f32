/*
 * Loads the tags attached to the screen's item through a CursorLoader on ConferenceProvider's tags
 * table and turns them into at most one TagsSectionItem. loadData registers this section as the
 * loader callback. onCreateLoader builds the query URI from the "z_id" and "z_type_id" args,
 * ordered by name. onLoadFinished maps the rows to Tag models and hands them to setItems. A null
 * or empty cursor gives the section no items.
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
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.TagsSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the tags of the screen's item ("z_id" and "z_type_id" args): the card lists their display
 * names, and its footer opens the full tag names.
 */
public class TagsSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public void loadData(LoaderManager loaderManager) {
        // initLoader reuses a loader already registered under this id, for example after a
        // configuration change, instead of starting a new query.
        loaderManager.initLoader(R.id.section_item_tags, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("z_id", getArgs().getLong("z_id"));
        params.put("z_type_id", getArgs().getInt("z_type_id"));
        // UPPER makes the order case-insensitive, so "apple" sorts before "Banana" rather than
        // after it.
        params.put("order", "UPPER(tags.name) ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tags"));
        // The filters and order travel as URI query parameters, which is why the CursorLoader
        // below gets null selection, arguments and sort order.
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, Tag.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<Tag> tags = Tag.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<String> tagNames = new ArrayList<String>();
            // An ArrayList, because the tag dialog adds ancestors to it and saves it as one.
            List<String> fullTagNames = new ArrayList<String>();

            // Both lists are filled in cursor order, so index i of each refers to the same tag.
            for (Tag tag : tags) {
                tagNames.add(tag.getDisplayName());
                fullTagNames.add(tag.getName());
            }

            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // All tags share one item, so a non-empty cursor always yields exactly one item.
            items.add(new TagsSectionItem(this, tagNames, fullTagNames));
            setItems(items);
        }
    }

    /**
     * The section keeps only the lists built in onLoadFinished, not the cursor, so there is
     * nothing to clear here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
