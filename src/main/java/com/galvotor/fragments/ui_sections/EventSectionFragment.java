/*
 * Shows a single event section and adds toolbar actions for checking in and for showing the
 * event's location on a map. After the parent sets up the section list, onActivityCreated starts a
 * second loader that queries the events table for the event's map and location ids. When both ids
 * are nonzero they are stored, and setupMenu rebuilds the menu so setupMenuItems can add the map
 * action. The event id comes from the hosting activity's fragment arguments and is reused for the
 * query, the check-in post and the tracked screen name.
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

public class EventSectionFragment extends ParentSectionFragment {
    /**
     * Differs from the id 0 that the parent uses for its section loader, so both loaders can live
     * in the same loader manager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * Stays null until the map lookup finds both ids nonzero; while the map id is null, the map
     * action is kept out of the menu.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super, so the section list and its loader are already set up.
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Check-in is only offered to signed-in users when posting to Chatter is enabled.
        if(!getConfig().isAnonymousUser() && getConfig().isPostToChatterEnabled()) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_event_checkin_list, Menu.NONE, getConfig().t(R.string.check_in_other));
            item.setIcon(R.drawable.ic_action_post_to_chatter);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // When the menu is first created the lookup may not have finished; onLoadFinished calls
        // setupMenu again once the ids arrive, which clears the menu and re-adds these items.
        if(mMapId != null) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_event_show_on_map, Menu.NONE, getConfig().t(R.string.map_one));
            item.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_event_show_on_map:
                getRouter().showMapFeature(mMapId, mFeatureId);
                break;

            case R.id.menu_event_checkin_list:
                Bundle postArgs = new Bundle();
                // The post creator gets this event as its subject, typed as an event, and opens in
                // "status" mode.
                postArgs.putLong("about_id", getEventId());
                postArgs.putInt("about_type_id", DbConstants.TYPE_EVENT);
                getRouter().showPostCreator("status", postArgs);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getSectionType() {
        return "UiSections::Event";
    }

    /**
     * Builds a fresh bundle on each call; if the activity's arguments lack "z_id", Bundle.getLong
     * yields 0, so the id reads as 0.
     */
    public Bundle getArgs() {
        Bundle parentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", parentArgs.getLong("z_id"));
        args.putInt("z_type_id", DbConstants.TYPE_EVENT);
        return args;
    }

    public Long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/event/member/" + getEventId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // The query type and event id are sent as URI parameters on the provider's
                    // events table URI, not as a selection, which is why the selection and sort
                    // arguments are null.
                    Map<String, Object> params = new HashMap<>();
                    params.put("query_type", EventQueryBuilder.QUERY_TYPE_SESSIONS);
                    params.put("id", getEventId());
                    Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
                    uri = UriUtils.appendParameters(uri, params);
                    String[] projection = new String[] {
                            "_id", "map_id", "location_id"
                    };
                    return new CursorLoader(getContext(), uri, projection, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    if(cursor != null && cursor.getCount() > 0) {
                        Event event = Event.createFromRowSet(new AndroidDbRowSet(cursor), false);
                        // Both ids must be set: for example, map 4 with location 0 leaves the
                        // fields null and the menu unchanged.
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
