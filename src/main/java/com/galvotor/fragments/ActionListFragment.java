/*
 * List screen of pending actions read from the conference provider's actions table. A retry item
 * in the options menu calls refreshData, which asks the Android sync framework for a manual,
 * actions-only sync of the current conference. The cursor loader queries the URI built by the base
 * class and remembers it as the previous URI.
 */
package com.galvotor.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.adapters.ActionListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.ActionQueryBuilder;
import com.galvotor.options.ActionOptions;
import com.galvotor.options.Options;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.syncadapters.ConferenceSyncAdapter;
import com.galvotor.util.UriUtils;

public class ActionListFragment extends BaseListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment contribute items to the options menu and receive their selection;
        // without it the retry item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        MenuItem item = menu.add(0, R.id.menu_action_retry, 0, getConfig().t(R.string.actions_retry));
        item.setIcon(R.drawable.ic_action_refresh);
        // The retry item sits in the action bar when there is room, otherwise in the overflow
        // menu.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.menu_action_retry: {
                refreshData();
                result = true;
                break;
            }

            default: {
                // Items other than retry fall back to the base class handling and its result.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void setupAdapter() {
        setAdapter(new ActionListAdapter(getBaseActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("actions");
        // Adds full_query=true as a query parameter on the actions table URI.
        uri = UriUtils.appendParameter(uri, "full_query", true);

        return uri;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        // Records the URI this load uses, as a string, through the base class.
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                ActionQueryBuilder.ACTIONS_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public String getScreenName() {
        return "/pending_actions";
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public Options initOptions() {
        return new ActionOptions(getConfig());
    }

    @Override
    public void refreshData() {
        Bundle bundle = new Bundle();
        // The extras tell the sync adapter which conference to sync, that the user requested it,
        // and to limit it to actions; the request runs for the config's account against the named
        // provider authority.
        bundle.putLong(BaseSyncAdapter.CONFERENCE_ID_KEY, getConfig().getConferenceId());
        bundle.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true);
        bundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, ConferenceSyncAdapter.SYNC_TYPE_ACTIONS);
        ContentResolver.requestSync(getConfig().getAccount(), "com.galvotor.software.contentproviders.ConferenceProvider", bundle);
    }
}
