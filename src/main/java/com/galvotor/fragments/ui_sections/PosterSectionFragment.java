/*
 * Shows a poster's section screen and adds a "show on map" action once a background query finds
 * that the poster is placed on a map. onActivityCreated starts the loader. Its callback builds a
 * full-query content URI for the poster id taken from the hosting activity's fragment args. When
 * the loaded row has a non-zero map id and location id, it stores both and calls setupMenu.
 * setupMenuItems adds the item only while mMapId is set, and onOptionsItemSelected sends that item
 * to the router with the stored ids.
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
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PosterSectionFragment extends ParentSectionFragment {

    /**
     * Loader id within this fragment's LoaderManager; initLoader with an id that already has a
     * loader reuses it instead of creating a new one.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * Both stay null until a loaded poster has a map and a location, and both are then set
     * together; a non-null mMapId is what enables the map menu item.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            Map<String, Object> params = new HashMap<>();
            params.put("full_query", true);
            // The id comes from getArgs, so it is the z_id the hosting activity was opened with;
            // for poster 42 the URI gets full_query=true and id=42 appended.
            params.put("id", getPosterId());
            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
            uri = UriUtils.appendParameters(uri, params);

            return new CursorLoader(getContext(), uri,
                    PosterQueryBuilder.LIST_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

            if(cursor != null && cursor.getCount() > 0) {

                Poster poster = Poster.createFromRowSet(new AndroidDbRowSet(cursor), false);

                // A map id or location id of 0 means the poster is not placed on a map, so the ids
                // stay null and the menu is left unchanged.
                if(poster.getMapId() != 0 && poster.getLocationId() != 0) {
                    mMapId = poster.getMapId();
                    mFeatureId = poster.getLocationId();
                    // The menu is rebuilt only after both ids are stored, so setupMenuItems sees a
                    // non-null mMapId and adds the map item.
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Before the loader finishes, or when the poster has no map placement, no item is added.
        if(mMapId != null) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_poster_show_on_map, Menu.NONE,
                    R.string.menu_show_on_map);
            item.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        if(item.getItemId() == R.id.menu_poster_show_on_map) {
            // This item exists only after the loader stored both ids, so neither is null here.
            getRouter().showMapFeature(mMapId, mFeatureId);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Bundle getArgs() {
        // Builds a new bundle on every call, copying only z_id from the activity's fragment args
        // and tagging the type as poster. A missing z_id reads as 0 through Bundle.getLong. For
        // example, z_id 42 gives the screen name /poster/member/42.
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();

        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", DbConstants.TYPE_POSTER);

        return args;
    }

    public Long getPosterId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/poster/member/" + getPosterId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::Poster";
    }
}
