/*
 * Loads one user, whose id comes from the "z_id" argument, through a content-provider
 * CursorLoader, and publishes it as a list of at most one item. loadData registers this section as
 * the loader's callbacks. onCreateLoader builds a users URI with that id and a query type that
 * depends on whether the config has an exhibitor id. onLoadFinished turns the cursor into a User
 * and calls setItems, which refreshes the parent chain.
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
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserBasicInfoSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Bundle.getLong returns 0 when "z_id" is missing; args must already be set, which
     * loadChildren and findByType do.
     */
    public long getUserId()
    {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager mgr)
    {
        // Registers under a fixed loader id, so initLoader reuses an existing loader with that id
        // in this manager instead of creating one.
        mgr.initLoader(R.id.section_item_user_basic_info, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));

        uri = UriUtils.appendParameter(uri, "id", getUserId());

        CursorLoader loader;

        // With an exhibitor id, the URI asks for the leads query and uses the lead projection;
        // otherwise it uses the attendee query and projection. The query type and projection must
        // stay paired so that createFromRowSet finds the columns it expects.
        if (getConfig().getExhibitorId() != null) {
            uri = UriUtils.appendParameter(uri,
                    "query_type",
                    UserQueryBuilder.QUERY_TYPE_LEADS);
            loader = new CursorLoader(getConfig().getContext(),
                    uri,
                    UserQueryBuilder.LEAD_LIST_PROJECTION,
                    null,
                    null,
                    null);
        } else {
            uri = UriUtils.appendParameter(uri,
                    "query_type",
                    UserQueryBuilder.QUERY_TYPE_ATTENDEES);
            loader = new CursorLoader(getConfig().getContext(),
                    uri,
                    UserQueryBuilder.ATTENDEE_LIST_PROJECTION,
                    null,
                    null,
                    null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // A null or empty cursor still calls setItems with an empty list, so the parent rebuilds
        // and the section shows nothing.
        if (data == null || data.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Only one User is built and wrapped, so the section holds one item however many rows
            // the cursor has.
            User user = User.createFromRowSet(new AndroidDbRowSet(data), false);
            UiSectionItem item = new UserBasicInfoSectionItem(user);
            List<UiSectionItem> items = new ArrayList<>();
            items.add(item);
            setItems(items);
        }
    }

    /**
     * Nothing is released here, so the last items stay in place after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }
}
