/*
 * Shows a meeting section with an optional action that opens the meeting's location on a map. It
 * follows the same flow as the event section. After the parent's setup, a loader queries the
 * events table in meeting mode for the map and location ids. When both are nonzero they are stored
 * and the menu is rebuilt to include the action. The meeting id comes from the hosting activity's
 * fragment arguments.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MeetingSectionFragment extends ParentSectionFragment {
    /**
     * Kept separate from the parent's section loader id 0.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * Null until a lookup returns nonzero map and location ids; the map action is offered only
     * when the map id is set.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        if(mMapId != null) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_event_show_on_map, Menu.NONE, getConfig().t(R.string.map_one));
            item.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int itemId = item.getItemId();

        if(itemId == R.id.menu_event_show_on_map) {
            // Passes the stored map id, with the location id as the feature to show.
            getRouter().showMapFeature(mMapId, mFeatureId);
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getSectionType() {
        return "UiSections::Meeting";
    }

    /**
     * Tags the arguments with the event type, since meetings are read from the events table; a
     * missing "z_id" reads as 0.
     */
    public Bundle getArgs() {
        Bundle parentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", parentArgs.getLong("z_id"));
        args.putInt("z_type_id", DbConstants.TYPE_EVENT);
        return args;
    }

    public Long getMeetingId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/meeting/member/" + getMeetingId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("query_type", EventQueryBuilder.QUERY_TYPE_MEETINGS);
                    params.put("id", getMeetingId());
                    Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
                    uri = UriUtils.appendParameters(uri, params);
                    // Uses the shared sessions projection instead of listing the columns here.
                    return new CursorLoader(getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    if(cursor != null && cursor.getCount() > 0) {
                        Event event = Event.createFromRowSet(new AndroidDbRowSet(cursor), false);
                        // A meeting with no map or no location, for example location id 0, keeps
                        // the menu without the map action.
                        if(event.getMapId() != 0 && event.getLocationId() != 0) {
                            mMapId = event.getMapId();
                            mFeatureId = event.getLocationId();
                            setupMenu();
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }
            };
}
