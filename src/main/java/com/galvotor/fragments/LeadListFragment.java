/*
 * Lists leads as a user list: rows come from the users table queried with the leads query type and
 * the lead list projection, and a leads sync task refreshes the data behind them. The options menu
 * adds search, filter, add-lead and, for non-anonymous users, pending-actions items. Selecting an
 * item opens the lead editor, opens the user's actions or falls through to the base class. Tapping
 * a row shows the lead with that row id.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncLeadsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Lead;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.options.LeadOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

public class LeadListFragment extends BaseUserListFragment {
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The first sync on creation passes false, while the no-argument refreshData passes true, so
    // opening the screen and an explicit refresh differ only in that flag.
    refreshData(false);
  }

  @Override
  public void setupMenuItems(Menu menu) {
    setupSearchMenuItem(menu);
    setupFilterMenuItem(menu, MenuItemCompat.SHOW_AS_ACTION_NEVER);
    setupAddLeadMenuItem(menu);
    setupPendingActionsMenuItem(menu);
  }

  /**
   * Sets up the add lead menu item
   * @param menu
   */
  public void setupAddLeadMenuItem(Menu menu) {
    MenuItem menuItem =
        menu.add(0, R.id.menu_lead_add, 0, getConfig().t(R.string.actions_exhibitor_lead_add));
    menuItem.setIcon(R.drawable.ic_action_content_new);
    MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
  }

  /**
   * Sets up the pending actions menu item
   * @param menu
   */
  public void setupPendingActionsMenuItem(Menu menu) {
    // Anonymous users get no pending-actions item, so the menu_pending_actions case in
    // onOptionsItemSelected can only be reached by non-anonymous users.
    if (!getConfig().isAnonymousUser()) {
      MenuItem menuItem =
          menu.add(0, R.id.menu_pending_actions, 0, getConfig().t(R.string.resources_action_pending_actions));
      MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Starts true so both handled cases report the event as consumed; only the default branch
    // takes its value from the superclass.
    boolean processed = true;

    switch(item.getItemId()) {
      case R.id.menu_lead_add:
        Intent intent = new Intent(getActivity(), LeadEditorActivity.class);
        startActivity(intent);
        break;
      case R.id.menu_pending_actions:
        getRouter().showMyActions();
        break;
      default:
        processed = super.onOptionsItemSelected(item);
    }

    return processed;
  }

  @Override
  public Uri getBaseUri() {
    Uri uri = ConferenceProvider.tableUri("users");
    // The query_type parameter is what makes the generic users table URI return leads instead of
    // other users.
    return UriUtils.appendParameter(uri, "query_type", UserQueryBuilder.QUERY_TYPE_LEADS);
  }

  @Override
  public String[] getProjection() {
    return UserQueryBuilder.LEAD_LIST_PROJECTION;
  }

  @Override
  public void refreshData() {
    refreshData(true);
  }

  /**
   * Submits a leads sync task.
   * @param forceRefresh
   */
  public void refreshData(boolean forceRefresh) {
    DataSyncTask dataSyncTask = new SyncLeadsTask(getConfig(), forceRefresh);
    runDataSyncTask(dataSyncTask);
  }

  @Override
  public String getScreenName() {
    return "/role/leads";
  }

  @Override
  public Options initOptions() {
    return new LeadOptions(getConfig());
  }

  @Override
  public FilterFragment getFilterFragment() {
    return new LeadFilterFragment();
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // The list row id is passed straight to the router as the lead to show.
    getRouter().showLead(id);
  }

  @Override
  public boolean canShowSectionHeaders() {
    // Section headers are shown for every sort index except 3, 6 and the value equal to the number
    // of entries in Lead.SORT_OPTIONS; for example, index 0 shows them and index 6 does not.
    int sortIndex = getOptions().getSortIndex();
    return sortIndex != 3
            && sortIndex != 6
            && sortIndex != Lead.SORT_OPTIONS.size();
  }
}
