/*
 * Home section that adds a global search action and, for signed-in users, a pending actions entry
 * in the overflow menu. It also turns on pull-to-refresh, so a swipe runs a core data sync through
 * the parent's retained task fragment.
 */
package com.galvotor.fragments.ui_sections;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.activities.ItemSearchActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncCoreDataTask;

public class HomeSectionFragment extends ParentSectionFragment {
    @Override
    public void setupMenuItems(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, R.id.menu_global_search, Menu.NONE, getConfig().t(R.string.actions_search));
        searchItem.setIcon(R.drawable.ic_search_24dp);
        // Always shown in the action bar, unlike the pending actions item, which is never shown
        // there.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        if(!getConfig().isAnonymousUser()) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_pending_actions, Menu.NONE, getConfig().t(R.string.resources_action_pending_actions)), MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int itemId = item.getItemId();

        if(itemId == R.id.menu_global_search) {
            Intent intent = new Intent(getActivity(), ItemSearchActivity.class);
            startActivity(intent);
        }
        else if(itemId == R.id.menu_pending_actions) {
            getRouter().showMyActions();
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void refreshData() {
        // Reached from the parent's onRefresh only when the device is online; the task is started
        // by the retained fragment rather than directly here.
        DataSyncTask syncTask = new SyncCoreDataTask(getConfig());
        runDataSyncTask(syncTask);
    }

    @Override
    public String getSectionType() {
        return "UiSections::Home";
    }

    @Override
    public String getScreenName() {
        return "/";
    }

    /**
     * Read by setupSwipeRefreshLayout when the view is created, so returning true enables the
     * swipe gesture for this section.
     */
    @Override
    public boolean isRefreshable() {
        return true;
    }
}
