/*
 * Queries the users table through the content provider for the employees of the exhibitor in
 * "z_id" and shows them as one list item. loadData starts the loader under its own id, and
 * onCreateLoader sends the employee query type, the exhibitor id, a row limit and an order as URI
 * parameters. onLoadFinished maps the cursor rows to User objects and clears the section when none
 * come back.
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
import com.galvotor.dbext.models.ui_section_items.ExhibitorEmployeeListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the employees of the exhibitor in the "z_id" arg as one section item.
 */
public class ExhibitorEmployeeListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getExhibitorId() {
        // A missing "z_id" arg reads as 0 through Bundle.getLong's default.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // Only the first initLoader call with this id creates the loader; later calls reuse it and
        // deliver its existing data to these callbacks.
        loaderManager.initLoader(R.id.section_item_exhibitor_employee_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The query of the full list screen the item's footer opens.
        params.put("query_type", UserQueryBuilder.QUERY_TYPE_EXHIBITOR_EMPLOYEES);
        // This matches ExhibitorContactListSection except for the query type, so contacts and
        // employees come from the same table and projection.
        params.put("exhibitor_id", getExhibitorId());
        // With getCount() as the limit, for example 3, the item shows at most the first 3
        // employees in the first User sort order.
        params.put("limit", getCount());
        params.put("order", User.SORT_OPTIONS.get(0));

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, UserQueryBuilder.ATTENDEE_LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The exhibitor id is passed to the item again, read fresh from the args rather than
            // stored.
            List<User> users = User.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new ExhibitorEmployeeListSectionItem(this, getExhibitorId(), users));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
