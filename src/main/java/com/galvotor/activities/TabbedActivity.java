/*
 * Builds the home screen: a bottom row of tabs, one per top-level menu item taken from the config,
 * and a ViewPager with its own top tab row for the selected item's children. Selecting a bottom
 * tab sends its menu item through setupSubMenuItems. That method either leaves this screen (login,
 * QR scanner, conference list, logout dialog) or fills the pager and links the top tabs to it.
 * mTabIndex is the shared state: it is saved and restored with the instance state, picks the
 * bottom tab that starts selected, and decides back-press handling and whether the account picker
 * may show.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.CameraUtils;
import com.galvotor.util.InvalidAppStateException;
import com.galvotor.viewhelpers.AccountPicker;
import com.galvotor.viewhelpers.DrawerManager;

import java.util.ArrayList;
import java.util.List;

public class TabbedActivity extends BaseActivity {
    private static final String TAG = "TabbedActivity";
    /**
     * Bundle key under which the selected bottom tab position is saved and restored.
     */
    private static final String TAB_INDEX = "TAB_INDEX";

    private ZMenuItemPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Position of the selected bottom tab. Position 0 is the only tab where the account picker
     * spinner is set up, where back leaves the activity, and where canShowAccountPicker returns
     * true.
     */
    private int mTabIndex = 0;
    /**
     * Bottom tab i is built from element i, so mTabIndex also indexes this list.
     */
    private List<ZMenuItem> topMenuItems;

    private AccountPicker accountPicker;

    public List<ZMenuItem> getTopMenuItems() {
        return topMenuItems;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // The content view must be set first, since every later setup step looks its views up with
        // findViewById.
        setupContentView();
        setupToolbar();
        setupAccountPicker();
        setupTabs();
        setupRightDrawer();
    }

    public void setupContentView() {
        setContentView(R.layout.activity_tabbed);
    }

    @Override
    public void zOnResume() {
        super.zOnResume();

        syncNotifications();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(TAB_INDEX, mTabIndex);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            mTabIndex = savedInstanceState.getInt(TAB_INDEX, 0);
        }
    }

    /**
     * Left empty because setupToolbar installs the action bar from the layout's own Toolbar.
     */
    @Override
    public void setupActionBar() {}

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void setupRightDrawer() {
        DrawerManager drawerManager = DrawerManager.getInstance(this);
        drawerManager.setupDrawers();
    }

    public void setupAccountPicker() {
        accountPicker = new AccountPicker(this);
    }

    public void setupTabs() {
        TabLayout bottomTabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);

        topMenuItems = ZMenuItem.getMenuItemsForTabs(getConfig());

        // Failing here stops the screen before it reaches topMenuItems.get(mTabIndex), which would
        // have nothing to return.
        if ((topMenuItems == null) || topMenuItems.isEmpty()) {
            throw new InvalidAppStateException("No menu items found!");
        }

        // The icon font is loaded once and shared by every tab's icon TextView.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/z_icon_font_v4.otf");

        // Clearing first means a repeat call rebuilds the row instead of appending duplicate tabs.
        bottomTabLayout.removeAllTabs();

        for (int i = 0; i < topMenuItems.size(); i++) {
            ZMenuItem menuItem = topMenuItems.get(i);

            LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_item_zmenu_item, null);
            TextView itemImage = (TextView) tab.findViewById(R.id.item_image);
            TextView itemTitle = (TextView) tab.findViewById(R.id.item_title);

            itemImage.setTypeface(font);
            itemImage.setText(Action.getIconString(menuItem.getActionType()));
            itemTitle.setText(menuItem.getLabel());

            TabLayout.Tab newTab = bottomTabLayout.newTab().setCustomView(tab);
            // The tag lets the listener recover the menu item straight from the tab.
            newTab.setTag(menuItem);
            // Only the tab at mTabIndex is added as selected. The listener is attached afterwards,
            // so this first selection fires no callback.
            bottomTabLayout.addTab(newTab, i == mTabIndex);
        }

        bottomTabLayout.setOnTabSelectedListener(
            new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The position is stored before anything else runs, so canShowAccountPicker
                    // and onBackPressed already see the new tab.
                    mTabIndex = tab.getPosition();
                    hideSpinner();

                    // The spinner is hidden on every selection and set up again only for the first
                    // tab.
                    if ((mTabIndex == 0) && (accountPicker != null)) {
                        accountPicker.setupSpinner();
                    }

                    ZMenuItem parentMenuItem = (ZMenuItem) tab.getTag();
                    selectMenuItem(parentMenuItem);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // NO-OP
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // just treat as if another tab was selected
                    onTabSelected(tab);
                }
            }
        );

        // Needed because the initial selection made while adding tabs did not reach onTabSelected.
        // With mTabIndex restored as 2, for example, the third item's content is built here.
        ZMenuItem parentMenuItem = topMenuItems.get(mTabIndex);
        setupSubMenuItems(parentMenuItem);
    }

    /**
     * Swaps the navigation spinner out for the plain action-bar title.
     */
    public void hideSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Selecting the tab runs the bottom listener, so this follows the same path as a tap. tabIndex
     * must be a position that exists in the row.
     */
    public void selectTab(int tabIndex) {
        TabLayout bottomTabLayout = (TabLayout) findViewById(R.id.bottom_tab_layout);
        TabLayout.Tab tab = bottomTabLayout.getTabAt(tabIndex);
        tab.select();
    }

    public void selectMenuItem(ZMenuItem menuItem) {
        setFragmentArgs(new Bundle()); // clear previously set fragment args
        setupSubMenuItems(menuItem);
    }

    public void launchQrScanner(String label) {
        if (CameraUtils.isCameraAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, ScannerActivity.class);
            // The label is passed as the scanner screen's "title" extra.
            intent.putExtra("title", label);
            startActivity(intent);
        }
        else {
            Toast.makeText(this, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The checks run in order, so the authentication test comes before any action type. An
     * anonymous user choosing a QR scanner item that requires authentication is sent to login, not
     * to the scanner.
     */
    public void setupSubMenuItems(ZMenuItem parentMenuItem) {
        if (parentMenuItem.authenticationRequired() && getConfig().isAnonymousUser()) {
            // if anonymous user clicks on a menu item that requires authentication,
            // show them the login screen
            launchLoginActivity();
        }
        else if (parentMenuItem.getActionType().equals("QR_SCANNER_VIEW")) {
            launchQrScanner(parentMenuItem.getLabel());
        }
        else if (parentMenuItem.getActionType().equals("CONFERENCES_VIEW")) {
            Intent intent = new Intent(this, ConferenceListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // this should pop off this tab/parent section, other parent sections, etc.
            startActivity(intent);
        }
        else if (parentMenuItem.getActionType().equals("LOGOUT")) {
            DialogFragment fragment = new LogoutConfirmationDialogFragment();
            fragment.show(getSupportFragmentManager(), getClass().getName());
        }
        else {
            List<ZMenuItem> menuItems = parentMenuItem.children(getConfig(), false);

            // if there are no children, or if this menu item is one of those whose
            // children should not be shown as tabs, display the parent item on its own
            if (((parentMenuItem.getActionType().equals("CONFERENCE_MORE_VIEW")) ||
                    (parentMenuItem.getActionType().equals("MY_CONFERENCE_VIEW"))) ||
                    ((menuItems == null) || (menuItems.isEmpty()))) {
                menuItems = new ArrayList<>();
                menuItems.add(parentMenuItem);
            }

            setDefaultTitle(parentMenuItem.getLabel());

            int maxLabelLength = 0;
            for (ZMenuItem menuItem : menuItems) {
                int labelLength = menuItem.getLabel().length();

                if (labelLength > maxLabelLength) {
                    maxLabelLength = labelLength;
                }
            }

            final TabLayout topTabLayout = (TabLayout) findViewById(R.id.top_tab_layout);

            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            // A new adapter is built on every call, so the pager holds only the current item's
            // pages.
            mPagerAdapter = new ZMenuItemPagerAdapter(this, menuItems);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            // Keeps one page on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(1);

            // If the top tab row has not been laid out yet, the wiring waits for its first layout
            // change. Both branches do the same wiring.
            if (!ViewCompat.isLaidOut(topTabLayout)) {
                topTabLayout.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            topTabLayout.setupWithViewPager(mViewPager);

                            // The listener removes itself so the wiring runs on the first layout
                            // change only.
                            topTabLayout.removeOnLayoutChangeListener(this);
                            // Swiping the pager moves the tab indicator, and the tab listener
                            // below moves the pager when a tab is tapped.
                            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                            topTabLayout.setOnTabSelectedListener(
                                new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        topTabLayout.setVisibility(View.VISIBLE);
                                        mViewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                        // NO-OP
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                        // NO-OP
                                    }
                                }
                            );
                        }
                    }
                );
            }
            else {
                topTabLayout.setupWithViewPager(mViewPager);
                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                topTabLayout.setOnTabSelectedListener(
                    new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            topTabLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            // NO-OP
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            // NO-OP
                        }
                    }
                );
            }

            // With a single page, as in the fallback above, the top row is hidden. With three
            // children it is shown.
            if (menuItems.size() == 1) {
                topTabLayout.setVisibility(View.GONE);
            }
            else {
                topTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back is handled in order: an open end drawer is closed first, then a non-first tab
        // returns to tab 0, and only then does the default back behaviour run.
        if ((drawer != null) && drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }
        else if (mTabIndex != 0) {
            selectTab(0);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean canShowAccountPicker() {
        return (mTabIndex == 0);
    }
}
