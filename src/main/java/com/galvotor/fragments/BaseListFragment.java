package com.galvotor.fragments;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.BaseCursorAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.interfaces.Screen;
import com.galvotor.options.Options;
import com.galvotor.util.NetworkUtils;
import com.galvotor.viewhelpers.DrawerManager;

/**
 * Base for cursor lists over a ConferenceProvider table: the query is getOptions().buildUri on
 * getBaseUri(), with in-list search, a filter panel in the activity's right drawer, pull-to-refresh
 * through a retained sync fragment and a sticky header showing the top row's section.
 */
public abstract class BaseListFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener,
        SyncTaskRetainedFragment.ResultHandler, FilterFragment.FilterCallback,
        AdapterView.OnItemClickListener, Screen {
    private static final String TAG = "BaseListFragment";
    private static final String TAG_FILTER_FRAGMENT = "filter_fragment";
    /**
     * Overridable through getLoaderId.
     */
    private static final int LIST_LOADER = 1;

    protected SearchView mSearchView;
    protected View mStickyListHeaderView;

    private ListView mListView;
    private CursorAdapter mAdapter;
    private Options mOptions;
    /**
     * Query URI of the last created loader; while null, onResume never reloads.
     */
    private String mPrevUri;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filter and sort state lives in the activity's args, so it survives recreation with them;
        // the fragment's own arguments may carry the menu item's defaults.
        mOptions = initOptions();
        mOptions.setArgs(getFragmentArgs());
        mOptions.setFragmentArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_list, container, false);

        mListView = (ListView) rootView.findViewById(android.R.id.list);
        // The list shows the empty view by itself whenever the adapter has no rows.
        mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
        mListView.setOnItemClickListener(this);
        mStickyListHeaderView = rootView.findViewById(R.id.sticky_list_header);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the sticky header on the section of the top visible row while scrolling.
                updateStickyListHeader(firstVisibleItem);
            }
        });

        setupSwipeRefreshLayout(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Refresh does nothing until this is set (see runDataSyncTask).
        mSyncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);

        // restartLoader rather than initLoader, so subclasses that load nothing yet (no search
        // terms) can skip the loader there.
        restartLoader();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back from another activity is tracked again.
        getBaseActivity().trackScreen(getScreenName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads when the query changed while away, e.g. another conference or new tags.
        if (mPrevUri != null && !mPrevUri.equals(buildUri().toString())) {
            restartLoader();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (mSyncTaskRetainedFragment != null) {
            // Detaches the target so the retained fragment keeps no reference to this instance.
            mSyncTaskRetainedFragment.setTargetFragment(null, 0);
            mSyncTaskRetainedFragment.updateLayout();
        }

        super.onSaveInstanceState(state);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAdapter(CursorAdapter adapter) {
        // Needs mListView, so it can only be called after onCreateView.
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds only for a ListView; grid subclasses must override onItemClick.
        onListItemClick((ListView) parent, view, position, id);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public abstract void setupAdapter();

    public abstract Options initOptions();

    public abstract Uri getBaseUri();

    public Options getOptions() {
        return mOptions;
    }

    public Uri buildUri() {
        return getOptions().buildUri(getBaseUri());
    }

    public void setPrevUri(String prevUri) {
        mPrevUri = prevUri;
    }

    public int getLoaderId() {
        return LIST_LOADER;
    }

    /**
     * A new adapter is built first, because sort and header settings are read when it is made.
     */
    public void restartLoader() {
        setupAdapter();
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes it.
        mAdapter.swapCursor(cursor);

        // The header shows only if the subclass allows it and there are rows.
        boolean showHeader = canShowSectionHeaders() && cursor != null && cursor.getCount() > 0;
        mStickyListHeaderView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        // A new cursor fires no scroll event, so the header is refreshed for the current top row
        // here.
        updateStickyListHeader(mListView.getFirstVisiblePosition());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    public void updateStickyListHeader(int position) {
        // The bounds check skips a top position that no longer exists after a smaller cursor
        // arrives.
        if (mStickyListHeaderView.getVisibility() == View.VISIBLE && mAdapter instanceof BaseCursorAdapter
                && position < mAdapter.getCount()) {
            ((BaseCursorAdapter) mAdapter).updateSectionHeader(position, mStickyListHeaderView);
        }
    }

    public boolean canShowSectionHeaders() {
        return false;
    }

    public boolean areFiltersActive() {
        return false;
    }

    //
    // Menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Subclasses adding items here must call setHasOptionsMenu(true), or this is never
        // reached.
        setupMenuItems(menu);
    }

    public void setupMenuItems(Menu menu) {
    }

    public void setupFilterMenuItem(Menu menu) {
        setupFilterMenuItem(menu, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Adds the item that opens getFilterFragment() in the right drawer; a check mark shows that
     * filters are applied.
     */
    public void setupFilterMenuItem(Menu menu, int showAsAction) {
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getConfig().t(R.string.actions_filter));
        item.setCheckable(true);
        // Shows the state when the menu is built; onFiltersChanged rebuilds the menu to update it.
        item.setChecked(areFiltersActive());
        MenuItemCompat.setShowAsAction(item, showAsAction);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showFilterFragment();
                return true;
            }
        });
    }

    /**
     * Subclasses that add the filter item must override this, since showFilterFragment calls
     * setCallback on the result.
     */
    public FilterFragment getFilterFragment() {
        return null;
    }

    public void showFilterFragment() {
        FilterFragment filterFragment = getFilterFragment();
        filterFragment.setCallback(this);

        DrawerManager drawerManager = DrawerManager.getInstance(getBaseActivity());
        drawerManager.setupRightDrawerContent(TAG_FILTER_FRAGMENT, filterFragment);
        drawerManager.openRightDrawer();
    }

    /**
     * Null means the search runs only in this list; a component makes submitted queries go to that
     * searchable activity as well.
     */
    public ComponentName getSearchComponentName() {
        return null;
    }

    public void setupSearchMenuItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getConfig().t(R.string.actions_search));
        item.setIcon(R.drawable.ic_search_24dp);
        // Always in the bar: in the overflow the search view could not be opened.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        // A new view is made each time the menu is built.
        mSearchView = new SearchView(getActivity());

        ComponentName componentName = getSearchComponentName();
        if (componentName != null) {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
        }

        // Shows a search still in effect, e.g. after rotation; set before the listener so it does
        // not reload.
        String terms = getOptions().getTerms();
        if (!TextUtils.isEmpty(terms)) {
            mSearchView.setIconified(false);
            mSearchView.setQuery(terms, false);
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false lets the view hide the keyboard and hand the query to a searchable activity.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reloads only when the text differs from the stored terms, so re-setting the same
                // text loads nothing.
                if (!TextUtils.equals(newText, getOptions().getTerms())) {
                    getOptions().setTerms(newText);
                    restartLoader();
                }
                // true marks the change as handled.
                return true;
            }
        });

        MenuItemCompat.setActionView(item, mSearchView);
    }

    //
    // FilterCallback

    @Override
    public void onApplyClick() {
        onFiltersChanged();
    }

    @Override
    public void onClearClick() {
        onFiltersChanged();
    }

    private void onFiltersChanged() {
        // The drawer closes before the reload.
        DrawerManager.getInstance(getBaseActivity()).closeRightDrawer();
        restartLoader();
        // Rebuilds the menu so the filter item's check mark follows the new state.
        getActivity().supportInvalidateOptionsMenu();
    }

    //
    // Refresh

    public void setupSwipeRefreshLayout(View rootView) {
        // The inflated layout must contain this view, or the calls below throw.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        if (isRefreshable()) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Progress is shown by the retained sync fragment, not by the pull gesture.
        mSwipeRefreshLayout.setRefreshing(false);

        // Offline, a toast is shown and no sync runs.
        if (!NetworkUtils.isDeviceOnline(getApplicationContext())) {
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline),
                    Toast.LENGTH_SHORT).show();
        }
        else {
            refreshData();
        }
    }

    /**
     * No-op by default; subclasses start their sync through runDataSyncTask.
     */
    public void refreshData() {
    }

    public void runDataSyncTask(DataSyncTask syncTask) {
        // A task started before onActivityCreated is dropped without notice.
        if (mSyncTaskRetainedFragment != null) {
            mSyncTaskRetainedFragment.startTask(syncTask);
        }
    }

    /**
     * Synced rows reach the list through the loader, so the result itself is not used.
     */
    @Override
    public void handleResult(DataSyncTask.Result result) {
    }
}
