/*
 * Shows an exhibitor section and, when the exhibitor has a booth, adds a map action that opens a
 * dialog listing its booths. onActivityCreated starts a loader on the exhibitors table for the
 * exhibitor's booth column. A non-empty booth sets a flag and triggers setupMenu, which clears the
 * menu and lets setupMenuItems add the action. The exhibitor id is read from the hosting
 * activity's fragment arguments each time it is needed.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.BoothListDialogFragment;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorSectionFragment extends ParentSectionFragment {
    /**
     * Tag under which the booth dialog is added to the activity's fragment manager.
     */
    private static final String TAG_EXHIBITOR_BOOTHS_DIALOG = "exhibitor_booths_dialog";

    /**
     * Differs from the parent's section loader id 0, so the two loaders do not replace each other.
     */
    private static final int BOOTH_LOADER = 2000;

    /**
     * Only ever set to true, once the booth lookup finds a booth; it is read whenever the menu is
     * rebuilt.
     */
    private boolean mShowBooths = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(BOOTH_LOADER, null, boothLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        if(mShowBooths) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_exhibitor_show_booths, Menu.NONE, getConfig().t(R.string.map_one));
            item.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int itemId = item.getItemId();

        if(itemId == R.id.menu_exhibitor_show_booths) {
            // The dialog receives both the exhibitor id and the configured conference id.
            DialogFragment boothDialogFragment = BoothListDialogFragment.newInstance(getExhibitorId(), getConfig().getConferenceId());
            boothDialogFragment.show(getActivity().getSupportFragmentManager(), TAG_EXHIBITOR_BOOTHS_DIALOG);
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getSectionType() {
        return "UiSections::Exhibitor";
    }

    /**
     * Returns a new bundle on each call, carrying the activity's "z_id" and the exhibitor type; a
     * missing "z_id" reads as 0.
     */
    public Bundle getArgs() {
        Bundle parentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", parentArgs.getLong("z_id"));
        args.putInt("z_type_id", DbConstants.TYPE_EXHIBITOR);
        return args;
    }

    public Long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/exhibitor/member/" + getExhibitorId();
    }

    private LoaderManager.LoaderCallbacks<Cursor> boothLoader =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    Map<String, Object> params = new HashMap<>();
                    // The full_query flag and the id are passed as URI parameters, and only the id
                    // and booth columns are projected.
                    params.put("full_query", true);
                    params.put("id", getExhibitorId());
                    Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("exhibitors"));
                    uri = UriUtils.appendParameters(uri, params);
                    String[] projection = new String[] {
                            "_id", "booth"
                    };
                    return new CursorLoader(getContext(), uri, projection, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    if(cursor != null && cursor.getCount() > 0) {
                        Exhibitor exhibitor = Exhibitor.createFromRowSet(new AndroidDbRowSet(cursor), false);
                        // TextUtils.isEmpty treats both null and "" as no booth, so neither one
                        // adds the action.
                        if(!TextUtils.isEmpty(exhibitor.getBooth())) {
                            mShowBooths = true;
                            setupMenu();
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }
            };
}
