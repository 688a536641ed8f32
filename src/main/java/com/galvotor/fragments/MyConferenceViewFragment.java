/*
 * Shows the signed-in user's conference home: the user's own attendee row, up to three buttons for
 * child menu items, and the user's event schedule filtered by three tabs. Three CursorLoaders
 * share the same callbacks, and onLoadFinished routes each result by loader id: menu items fill
 * the buttons, the user row is bound into the user_item view, and schedule rows go to the
 * RecyclerView adapter. The tab listener stores tabIndex and restarts the schedule loader, whose
 * onCreateLoader reads tabIndex to pick the query type. onCreateView must run before
 * onActivityCreated, which uses the recyclerView and tabLayout built there.
 */
package com.galvotor.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.activities.ZMenuItemActivity;
import com.galvotor.adapters.EventRecyclerViewAdapter;
import com.galvotor.asynctasks.SyncCalendarTask;
import com.galvotor.asynctasks.SyncMyScheduleTask;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.ui.DividerItemDecoration;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the loader callbacks itself, so the three loader ids below are the only way
 * onCreateLoader, onLoadFinished and onLoaderReset tell the queries apart.
 */
public class MyConferenceViewFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Fragment-manager tag under which the calendar sync confirmation dialog is shown.
     */
    private static final String TAG_CALENDAR_SYNC_DIALOG = "EVENT_CALENDAR_CONFIRMATION_DIALOG";
    /**
     * Bundle key that keeps the selected tab across fragment recreation.
     */
    private static final String TAB_INDEX = "tab_index";

    /**
     * Loader ids; each must stay distinct because every callback branches on them.
     */
    private static final int MENU_ITEM_LOADER = 1;
    private static final int SCHEDULE_LOADER = 2;
    private static final int USER_LOADER = 3;

    private TabLayout tabLayout;
    /**
     * Filled in onCreateView in layout order button_0, button_1, button_2; onLoadFinished gives
     * menu item i to button i.
     */
    List<Button> buttons;

    private View rootView;
    /**
     * 0 is All, 1 is Upcoming and 2 is Past, matching the order tabs are added in onCreateView and
     * the switch in onCreateLoader.
     */
    private int tabIndex = 0;
    private EventRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The profile edit item appears only when the config enables the PROFILE_UPDATE action
        // type.
        if (getConfig().isActionTypeEnabled("PROFILE_UPDATE")) {
            MenuItem menuItem = menu.add(0,
                    R.id.menu_user_edit_profile,
                    0,
                    getConfig().t(R.string.profile_edit));
            menuItem.setIcon(R.drawable.ic_create_24dp);
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }


        // CalendarContract, used by the sync dialog, exists only from API 14, so the sync item is
        // added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem menuItem = menu.add(0,
                    R.id.menu_event_sync_calendar,
                    2,
                    getConfig().t(R.string.actions_sync_calendar));
            menuItem.setIcon(R.drawable.ic_action_collections_go_to_today);
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Refresh is always added and kept in the overflow menu.
        MenuItem menuItem = menu.add(0,
                R.id.menu_refresh,
                2,
                getConfig().t(R.string.actions_refresh));
        menuItem.setIcon(R.drawable.ic_action_refresh);
        MenuItemCompat.setShowAsAction(menuItem,
                MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three ids handled here; any other id is passed to the superclass.
        boolean result = true;
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_event_sync_calendar:
                showCalendarSyncConfirmationDialog();
                break;
            case R.id.menu_refresh:
                // Syncs the schedule from the server; the schedule loader picks up new rows from
                // the provider.
                new SyncMyScheduleTask(getConfig()).execute();
                break;
            case R.id.menu_user_edit_profile:
                Intent intent = new Intent(getActivity(),
                        UserProfileActivity.class);
                intent.putExtra(UserProfileActivity.USER_ID, getConfig().getUserId());
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    /**
     * Builds a confirmation dialog whose text and button labels depend on whether calendar sync is
     * currently on, then shows it. While sync is on, Yes opens the calendar and No turns sync off;
     * while it is off, Yes turns sync on, runs a calendar sync and opens the calendar.
     */
    public void showCalendarSyncConfirmationDialog() {
        Bundle dialogBundle = new Bundle();

        dialogBundle.putString("title",
                getString(R.string.resources_event_calendar_sync_dialog_title));

        // Final so the dialog and permission callbacks can use it; they call isSyncable again when
        // they run, so the state seen at click time decides what happens.
        final CalendarHelper helper = new CalendarHelper(getConfig());

        if (helper.isSyncable()) {
            dialogBundle.putString("message",
                    getString(R.string.resources_event_calendar_sync_on_dialog_body));
            dialogBundle.putInt("yes_res_id",
                    R.string.actions_view_calendar);
            dialogBundle.putInt("no_res_id",
                    R.string.actions_disable_sync);
        } else {
            dialogBundle.putString("message",
                    getString(R.string.resources_event_calendar_sync_off_dialog_body));
            dialogBundle.putInt("yes_res_id",
                    R.string.actions_yes);
            dialogBundle.putInt("no_res_id",
                    R.string.actions_no);
        }

        ConfirmationDialogHandler dialogHandler = new ConfirmationDialogHandler() {
            @Override
            public void onPositiveConfirmation(DialogInterface dialog,
                                               int id) {
                getBaseActivity().requestCalendarPermission(new
                        PermissionHandler() {
                    @Override
                    public void onPermissionGranted() {
                        // Sync is switched on and SyncCalendarTask started only if it was off; in
                        // both cases the calendar app is then opened.
                        if (!helper.isSyncable()) {
                            helper.setSyncFlag(true);
                            new SyncCalendarTask(getConfig()).execute();
                        }

                        // Builds CalendarContract.CONTENT_URI plus /time/ and the current time in
                        // milliseconds, the form the calendar app opens at that moment.
                        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                        builder.appendPath("time");
                        ContentUris.appendId(builder, System.currentTimeMillis());
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }

            @Override
            public void onNegativeConfirmation(DialogInterface dialog,
                                               int id) {
                // When sync is already off, No does nothing and no permission is requested.
                if (helper.isSyncable()) {

                    getBaseActivity().requestCalendarPermission(new PermissionHandler() {
                        @Override
                        public void onPermissionGranted() {
                            // Both branches clear the flag; only when sync was still on does
                            // SyncCalendarTask run to bring the device calendar in line.
                            if (helper.isSyncable()) {
                                helper.setSyncFlag(false);
                                new SyncCalendarTask(getConfig()).execute();
                            } else {
                                helper.setSyncFlag(false);
                            }
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
                }
            }
        };

        DialogFragment dialog = GenericConfirmationDialogFragment.newInstance(dialogBundle,
                dialogHandler);
        dialog.show(getActivity().getSupportFragmentManager(),
                TAG_CALENDAR_SYNC_DIALOG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the tab that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt(TAB_INDEX, 0);
        }

        // Starts with no cursor; the schedule loader supplies one through swapCursor.
        adapter = new EventRecyclerViewAdapter(getActivity(), null);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // Loaders start only after the adapter is attached, so a schedule result that arrives at
        // once has an adapter to go to.
        getLoaderManager().initLoader(USER_LOADER, null, this);
        getLoaderManager().initLoader(MENU_ITEM_LOADER, null, this);
        getLoaderManager().initLoader(SCHEDULE_LOADER, null, this);

        // Do this at the end, will trigger an update based on tab updates
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        // getTabAt returns null for an index outside the three tabs, so tabIndex must stay within
        // 0..2; any onTabSelected fired here restarts the schedule loader with the same tabIndex.
        tab.select();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before calling super so the selected tab is stored with the rest of the saved
        // state.
        savedInstanceState.putInt(TAB_INDEX, tabIndex);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater,
                      ViewGroup container,
                      Bundle savedInstanceState) {
        // Kept in a field because onLoadFinished looks up the user_item view in it.
        rootView = inflater.inflate(R.layout.fragment_my_conference_view, container, false);

        // List order decides which menu item each button shows.
        buttons = new ArrayList<>();
        buttons.add((Button) rootView.findViewById(R.id.button_0));
        buttons.add((Button) rootView.findViewById(R.id.button_1));
        buttons.add((Button) rootView.findViewById(R.id.button_2));

        tabLayout = (TabLayout) rootView.findViewById(R.id.schedule_tab_layout);

        // Tabs are added in the order All, Upcoming, Past so their positions equal the tabIndex
        // values.
        tabLayout.addTab(tabLayout.newTab().setText(getConfig().t(R.string.schedule_filter_all)));
        tabLayout.addTab(tabLayout.newTab().setText(getConfig().t(R.string.schedule_filter_upcoming)));
        tabLayout.addTab(tabLayout.newTab().setText(getConfig().t(R.string.schedule_filter_past)));

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.v("TAG", "Selecting tab: " + tab.getPosition());
                // Must be set before restarting, since onCreateLoader reads tabIndex to choose the
                // query.
                tabIndex = tab.getPosition();
                // restartLoader drops the previous schedule query and runs a new one for the new
                // tab.
                getLoaderManager().restartLoader(SCHEDULE_LOADER, null, MyConferenceViewFragment.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No need to do anything
            }
        };

        tabLayout.setOnTabSelectedListener(listener);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.schedule_rv);
        // Draws dividers between the vertical schedule rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for an id not handled below.
        Loader<Cursor> loader = null;

        if (id == MENU_ITEM_LOADER) {
            Map<String, Object> params = new HashMap<>();
            // Asks for items one level below the menu item in the fragment arguments and under its
            // path; for example MENU_ITEM_LEVEL 1 gives level 2. The arguments must hold both
            // keys.
            params.put("level", getArguments().getInt("MENU_ITEM_LEVEL") + 1);
            params.put("base_path", getArguments().getString("MENU_ITEM_PATH"));
            params.put("order", "menu_items.path ASC");

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("menu_items"));
            uri = UriUtils.appendParameters(uri, params);
            loader = new CursorLoader(getContext(),
                    uri,
                    ZMenuItem.PROJECTION,
                    null,
                    null,
                    null);
        } else if (id == USER_LOADER) {
            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("users"));
            // Uses the attendee query limited to the current user's id, so only the user's own row
            // is expected.
            uri = UriUtils.appendParameter(uri,
                    "query_type",
                    UserQueryBuilder.QUERY_TYPE_ATTENDEES);
            uri = UriUtils.appendParameter(uri,
                    "id",
                    getConfig().getUserId());

            loader = new CursorLoader(getContext(),
                    uri,
                    UserQueryBuilder.ATTENDEE_LIST_PROJECTION,
                    null,
                    null,
                    null);
        } else if (id == SCHEDULE_LOADER) {
            Map<String, Object> params = new HashMap<>();
            // Always sorts by the first entry of Event.SORT_OPTIONS.
            params.put("order", Event.SORT_OPTIONS.get(0));
            // A tabIndex outside 0..2 leaves query_type unset.
            switch(tabIndex) {
                case 0: // All
                    params.put("query_type", EventQueryBuilder.QUERY_TYPE_SCHEDULE);
                    break;
                case 1: // Upcoming
                    params.put("query_type", EventQueryBuilder.QUERY_TYPE_UPCOMING_SCHEDULE);
                    break;
                case 2: // Past
                    params.put("query_type", EventQueryBuilder.QUERY_TYPE_PAST_SCHEDULE);
                    break;
            }

            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("events"));
            uri = UriUtils.appendParameters(uri, params);

            loader = new CursorLoader(getActivity(),
                                      uri,
                                      EventQueryBuilder.SESSIONS_PROJECTION,
                                      null,
                                      null,
                                      null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == MENU_ITEM_LOADER) {
            // Wraps the cursor so ZMenuItem can build its models from the rows.
            AndroidDbRowSet ars = new AndroidDbRowSet(cursor);
            List<ZMenuItem> menuItems = ZMenuItem.createAllFromRowSet(ars, false);

            // Each menu item takes the button at the same index. Items beyond the number of
            // buttons are not shown.
            for (int i = 0; i < Math.min(menuItems.size(), buttons.size()); i++) {
                final ZMenuItem menuItem = menuItems.get(i);
                Button button = buttons.get(i);
                button.setText(menuItem.getLabel());

                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is taken from the clicked view when the click happens.
                        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                        // An item that needs authentication sends an anonymous user to login
                        // instead of running its action.
                        if (menuItem.authenticationRequired() && activity.getConfig().isAnonymousUser()) {
                            activity.launchLoginActivity();
                        } else {
                            // Fragment actions open ZMenuItemActivity with the item id; the other
                            // types are matched by exact string, and an unmatched type does
                            // nothing.
                            if (Action.isFragment(menuItem.getActionType())) {
                                Intent intent = new Intent(activity,
                                        ZMenuItemActivity.class);
                                intent.putExtra("menu_item_id",
                                        menuItem.getId());
                                activity.startActivity(intent);
                            } else if (menuItem.getActionType().equals("QR_SCANNER_VIEW")) {
                                activity.getRouter().showQrScanner(menuItem.getLabel());
                            } else if (menuItem.getActionType().equals("CONFERENCES_VIEW")) {
                                activity.getRouter().showConferences();
                            } else if (menuItem.getActionType().equals("LOGOUT")) {
                                DialogFragment dialog = new LogoutConfirmationDialogFragment();
                                dialog.show(activity.getSupportFragmentManager(), getClass().getName());
                            }
                        }
                    }
                });
            }
        } else if (loader.getId() == USER_LOADER) {
            // Every row is bound into the same user_item view, so with several rows the last one
            // stays visible.
            UserDataBinder binder = new UserDataBinder(getActivity());
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body is
            // skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                binder.bindListItem(rootView.findViewById(R.id.user_item),
                        getActivity(),
                        cursor);
                cursor.moveToNext();
            }
        } else if (loader.getId() == SCHEDULE_LOADER) {
            // Gives the new schedule rows to the adapter.
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the schedule adapter holds on to a cursor; menu and user results are read once in
        // onLoadFinished.
        if (loader.getId() == SCHEDULE_LOADER) {
            adapter.swapCursor(null);
        }
    }
}
