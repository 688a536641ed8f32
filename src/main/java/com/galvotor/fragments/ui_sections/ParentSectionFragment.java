/*
 * Base fragment for UI sections: it shows a section's items in a RecyclerView inside a
 * SwipeRefreshLayout and supplies the hooks subclasses override for menus, refresh and arguments.
 * onCreateView inflates the layout and configures swipe refresh. Then onActivityCreated attaches
 * the retained sync fragment, sets an adapter and starts UiSectionLoader under loader id 0. When
 * the section arrives it is given a handler, its items fill the adapter, and it starts its own
 * data loading. Later SECTION_UPDATE messages refresh the adapter from the section's items, and
 * onStart reports getScreenName for tracking.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.UiSectionItemAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.BaseFragment;
import com.galvotor.fragments.SwipeRefreshRetainedFragment;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.interfaces.Screen;
import com.galvotor.loaders.UiSectionLoader;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;

public abstract class ParentSectionFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<UiSection>,
        SwipeRefreshLayout.OnRefreshListener,
        SyncTaskRetainedFragment.ResultHandler, Screen {
    /**
     * Message code the handler reacts to by reloading the adapter from the current section.
     */
    public static final int SECTION_UPDATE = 999;

    public static final int SECTION_UPDATE_DELAY_MILLIS = 500;

    private static final String TAG = "ParentSectionFragment1";

    private RecyclerView recyclerView;
    private UiSection section;
    private UiSectionItemAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SyncTaskRetainedFragment syncTaskRetainedFragment;
    /**
     * Captured in onCreateOptionsMenu and null before that, which makes setupMenu do nothing until
     * the menu exists.
     */
    private Menu menu;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Without this, onCreateOptionsMenu is not called and subclasses never get to add menu
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        setupMenu();
    }

    /**
     * Clears every item before calling setupMenuItems, so calling it again after data loads does
     * not duplicate actions.
     */
    public void setupMenu() {
        if(getMenu() != null) {
            getMenu().clear();
            setupMenuItems(getMenu());
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Hook for subclasses; the base class adds nothing.
     */
    public void setupMenuItems(Menu menu) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initSyncTaskFragment();


        // The adapter is created before any section exists; its items are supplied later in
        // onLoadFinished.
        adapter = new UiSectionItemAdapter(null);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);

        // This class uses loader id 0; subclasses start their own loaders under other ids in the
        // same manager.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent_section, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.parent_section_rv);

        setupSwipeRefreshLayout(rootView);

        return rootView;
    }

    public void setupSwipeRefreshLayout(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        // isRefreshable is read once here, during view creation; subclasses return true to enable
        // the gesture.
        if(isRefreshable()) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setDistanceToTriggerSync(50);
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public Loader<UiSection> onCreateLoader(int id, Bundle args) {
        return new UiSectionLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<UiSection> loader, UiSection section) {
        Log.v(TAG, "Section loaded");
        this.section = section;

        if(this.section != null) {
            // Gives the section this fragment's handler, which on SECTION_UPDATE reloads the
            // adapter from section.getItems().
            this.section.setHandler(handler);
            adapter.setItems(this.section.getItems());
            adapter.notifyDataSetChanged();

            // Called after the first items are shown, and the section's data loading runs on this
            // fragment's loader manager.
            this.section.initDataLoading(getLoaderManager());
        }
    }

    @Override
    public void onLoaderReset(Loader<UiSection> loader) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SECTION_UPDATE) {
                // Guards against messages that arrive before a section or an adapter exists.
                if (section != null && adapter != null) {
                    adapter.setItems(section.getItems());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public abstract String getSectionType();

    public void initSyncTaskFragment() {
        syncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if(syncTaskRetainedFragment != null) {
            // Clears the retained fragment's reference to this fragment before state is saved,
            // since this instance may be destroyed and recreated.
            syncTaskRetainedFragment.setTargetFragment(null, 0);
            syncTaskRetainedFragment.updateLayout();
        }

        super.onSaveInstanceState(state);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden straight away, both when the device is offline and before
        // refreshData runs.
        swipeRefreshLayout.setRefreshing(false);

        if(!NetworkUtils.isDeviceOnline(getApplicationContext())) {
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline), Toast.LENGTH_SHORT).show();
        }
        else {
            refreshData();
        }
    }

    /**
     * The default does nothing; refreshable subclasses start a sync here.
     */
    public void refreshData() {
    }

    public boolean isRefreshable() {
        return false;
    }

    public void runDataSyncTask(DataSyncTask syncTask) {
        // No task starts if the retained fragment has not yet been attached in onActivityCreated.
        if(syncTaskRetainedFragment != null) {
            syncTaskRetainedFragment.startTask(syncTask);
        }
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tracks the subclass's screen name each time the fragment starts, so returning to the
        // screen records it again.
        getBaseActivity().trackScreen(getScreenName());
    }

    /**
     * The default arguments are empty; sections tied to a record override this to build their
     * arguments from the activity's.
     */
    public Bundle getArgs() {
        return new Bundle();
    }
}
