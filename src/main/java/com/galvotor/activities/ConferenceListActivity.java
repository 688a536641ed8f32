/*
 * Conference list screen. On every resume it switches the config back to the app's own conference
 * id, resets the title and, when the device is online, starts a background conference sync. The
 * refresh menu item triggers the same sync. Search changes and new sort choices are forwarded to
 * the list fragment, found by its layout id, whenever that fragment exists. The sort index starts
 * at 0 and changes only through handleSortSelection or the setter.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncConferencesTask;
import com.galvotor.fragments.ConferenceListFragment;
import com.galvotor.fragments.SortOptionsDialogFragment;
import com.galvotor.interfaces.SortOptionsHandler;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

public class ConferenceListActivity extends BaseActivity implements SortOptionsHandler {

    private static final String TAG = "ConferenceListActivity";
    public static final String TAG_ALL = "all";
    public static final String TAG_SORT_OPTIONS_DIALOG = "sort_options_dialog";
    private int mCurrentSortItem = 0;

    public int getCurrentSortItem() {
        return mCurrentSortItem;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.conference_other));
        setContentView(R.layout.activity_conference_list);
    }

    @Override
    public void zOnResume() {
        super.zOnResume();

        // Runs on each resume, so any conference id set while away is replaced by the app's own.
        getConfig().setConferenceId(getConfig().getNativeAppConferenceId());
        setDefaultTitle(getConfig().t(R.string.conference_other));

        syncConferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conferences, menu);
        // The menu is inflated before the base call and the search setup runs after it; the base
        // call's result is returned.
        boolean success = super.onCreateOptionsMenu(menu);
        setupActionBarForSearch();
        return success;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, so the handled sort and refresh items consume the event.
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.menu_sort:
                showSortOptionsDialog();
                break;
            case R.id.menu_refresh:
                syncConferences();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public String getCurrentFragmentTag() {
        return TAG_ALL;
    }


    @Override
    public void onSearchQueryUpdated() {
        Log.v(TAG, "Query = " + getSearchQuery());

        setupActionBarForSearch();
        // If the fragment is absent, the update is dropped.
        ConferenceListFragment cf = (ConferenceListFragment) getFragment(R.id.conference_list_fragment);

        if (cf != null) {
            cf.onSearchQueryUpdated();
        }
    }

    @Override
    public void onSearchQueryCleared() {
        Log.v(TAG, "Query = " + getSearchQuery());

        setupActionBarForSearch();

        ConferenceListFragment cf = (ConferenceListFragment) getFragment(R.id.conference_list_fragment);

        if (cf != null) {
            cf.onSearchQueryCleared();
        }
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "/conference";
    }

    @Override
    public void handleSortSelection(int choice) {
        // Choosing the current option again does nothing. A new choice is stored before the
        // fragment is notified; for example, going from 0 to 2 stores 2, then calls
        // onSortOptionsUpdated.
        if (choice != mCurrentSortItem) {
            mCurrentSortItem = choice;

            ConferenceListFragment fragment = (ConferenceListFragment) getFragment(R.id.conference_list_fragment);

            if (fragment != null) {
                fragment.onSortOptionsUpdated();
            }
        }
    }

    public void setCurrentSortItem(int sortItem) {
        // Unlike handleSortSelection, this only stores the value and never notifies the fragment.
        if (sortItem != mCurrentSortItem) {
            mCurrentSortItem = sortItem;
        }
    }

    @Override
    public void showSortOptionsDialog() {
        // Passes this activity as the sort handler, along with the current index.
        DialogFragment fragment = SortOptionsDialogFragment.newInstance(this, 1, getCurrentSortItem());
        fragment.show(getSupportFragmentManager(), TAG_SORT_OPTIONS_DIALOG);
    }

    public void syncConferences() {
        // When offline, nothing happens and no message is shown. The task receives only the
        // config, not this activity.
        if (NetworkUtils.isDeviceOnline(getApplicationContext())) {
            DataSyncTask syncTask = new SyncConferencesTask(getConfig());
            syncTask.execute();
        }
    }
}
