/*
 * Hosts the home screen, made of a navigation drawer built from the config's DrawerItem list and a
 * ViewPager with a tab strip that shows the pages of the chosen entry. A drawer tap, a call to
 * selectDrawerItem or the back button each record the entry's position in mDrawerItemIndex and
 * hand the DrawerItem to showDrawerItem. showDrawerItem then starts another screen, opens a
 * dialog, or rebuilds the pager for that entry. The position is saved and restored across
 * recreation.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.CameraUtils;
import com.galvotor.viewhelpers.DrawerManager;
import com.galvotor.viewhelpers.NavigationHeader;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    @SuppressWarnings("unused")
    private static final String TAG = "HomeActivity";

    private static final String DRAWER_ITEM_INDEX = "drawer_item_index";

    protected ZMenuItemPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;
    /**
     * Menu item last shown as checked; it is unchecked before another entry is shown, so only one
     * drawer entry stays highlighted.
     */
    protected MenuItem mPrevMenuItem;

    private List<DrawerItem> mDrawerItems;
    private DrawerManager mDrawerManager;
    /**
     * Position in mDrawerItems, header rows included, of the entry being shown; it is also the
     * menu item id, because setupNavigationMenu assigns ids by position, and onBackPressed treats
     * 1 as the home list.
     */
    private int mDrawerItemIndex = 1; //default ui index

    public List<DrawerItem> getDrawerItems() {
        return mDrawerItems;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

		setupToolbar();

        mDrawerManager = DrawerManager.getInstance(this);
        mDrawerManager.setupDrawers();
        setupNavigationMenu(mDrawerManager.getNavigationView());
    }

    @Override
    public void zOnResume() {
        super.zOnResume();
        syncNotifications();
    }

	@Override
	public void restoreState(Bundle state) {
		super.restoreState(state);
		if (state != null) {
			// A missing key falls back to 1, the same value the field starts with.
			mDrawerItemIndex = state.getInt(DRAWER_ITEM_INDEX, 1);
		}
	}

	@Override
	public void setupActionBar() {
		// The toolbar serves as the action bar; see setupToolbar()
	}

    private void setupToolbar(){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Stores the shown entry's position so restoreState can bring back the same entry after
		// recreation.
		state.putInt(DRAWER_ITEM_INDEX, mDrawerItemIndex);
	}

    /**
     * Each header starts a submenu and each later item goes into the submenu of the header before
     * it, so the list is expected to begin with a header. Ids are list positions: for [header,
     * Agenda, Speakers, header, Logout] the items get 1, 2 and 4, and selectNavigationItem uses
     * the id to look the DrawerItem up again.
     */
    public void setupNavigationMenu(NavigationView nv) {
        Menu menu = nv.getMenu();
        mDrawerItems = DrawerItem.getItems(getConfig());
        MenuItem currentMenuItem = null;
        SubMenu subMenu = null;
        int index = 0;
        for (DrawerItem drawerItem : mDrawerItems) {
            if (drawerItem.isHeader()) {
                subMenu = menu.addSubMenu(drawerItem.getLabel());
            } else {
                MenuItem mi = subMenu.add(0, index, 0, drawerItem.getLabel());
                mi.setIcon(drawerItem.getIconResId());
                mi.setCheckable(true);
                if (index == mDrawerItemIndex) {
                    mi.setChecked(true);
                    currentMenuItem = mi;
                }
                // Keeps the menu item on the DrawerItem so selectDrawerItem can check it when
                // selection happens in code rather than by tap.
                drawerItem.setUiMenuItem(mi);
            }
            // Headers advance the index too, which keeps ids equal to positions in mDrawerItems.
            index++;
        }

        // If the saved position matched no item, for example a header, nothing is shown here.
        if (currentMenuItem != null) {
            selectNavigationItem(currentMenuItem);
        }

        NavigationHeader nh = new NavigationHeader(this);
        nh.setup();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Resets the fragment arguments to an empty Bundle before the tapped entry is shown.
        setFragmentArgs(new Bundle());
        return selectNavigationItem(item);
    }

    /**
     * Shows the entry whose position equals the item's id, closes the drawer and remembers the
     * item so the next selection can uncheck it; returning true marks the tap as handled.
     */
    public boolean selectNavigationItem(MenuItem item) {
        mDrawerItemIndex = item.getItemId();
        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }
        DrawerItem drawerItem = mDrawerItems.get(mDrawerItemIndex);
        showDrawerItem(drawerItem);

        // when an item is selected, close the nav drawer
        DrawerLayout dl = (DrawerLayout) findViewById(R.id.drawer_layout);
        dl.closeDrawer(Gravity.START);

        mPrevMenuItem = item;

        return true;
    }

    /**
     * Selects an entry by position from code, as onBackPressed does with 1. Unlike a tap, it
     * checks the entry's menu item itself, so the position must belong to a non-header entry.
     */
    public void selectDrawerItem(int index) {
        mDrawerItemIndex = index;
        DrawerItem drawerItem = mDrawerItems.get(mDrawerItemIndex);
        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }
        showDrawerItem(drawerItem);
        mPrevMenuItem = drawerItem.getUiMenuItem();
        mPrevMenuItem.setChecked(true);
    }

    /**
     * Entries that are not viewable go to login and custom home entries do nothing here. Menu
     * entries are dispatched on action type to the QR scanner, the conference list (clearing
     * activities above it in the task), a logout confirmation dialog or the pager, and any other
     * entry shows the configured user.
     */
    public void showDrawerItem(DrawerItem drawerItem) {
        if (!drawerItem.isViewable()) {
            launchLoginActivity();
        } else if (!drawerItem.isCustomHomeItem()) {
            if (drawerItem.isMenuItem()) {
                if (drawerItem.getMenuItem().getActionType().equals("QR_SCANNER_VIEW")) {
                    launchQrScanner(drawerItem.getMenuItem().getLabel());
                } else if (drawerItem.getMenuItem().getActionType().equals("CONFERENCES_VIEW")) {
                    Intent intent = new Intent(this, com.galvotor.activities.ConferenceListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (drawerItem.getMenuItem().getActionType().equals("LOGOUT")) {
                    DialogFragment fragment = new LogoutConfirmationDialogFragment();
                    fragment.show(getSupportFragmentManager(), getClass().getName());
                } else {
                    launchMenuItem(drawerItem.getMenuItem());
                }
            }  else {
                getRouter().showUser(getConfig().getUserId());
            }
        }
    }
	
	/**
	 * The entry's label becomes the scanner's title; without an available camera only a short
	 * toast appears.
	 */
	public void launchQrScanner(String label) {
        if (CameraUtils.isCameraAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, ScannerActivity.class);
            intent.putExtra("title", label);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Rear facing camera not present :(",
                    Toast.LENGTH_SHORT).show();
        }
	}

    public void launchMenuItem(ZMenuItem parentMenuItem) {
            setupSubMenuItems(parentMenuItem);
    }

    /**
     * The parent's children become the pages, but a CONFERENCE_MORE_VIEW item, or one whose
     * children are null or empty, becomes a single page showing the item itself.
     */
    public void setupSubMenuItems(ZMenuItem parentMenuItem) {
        List<ZMenuItem> menuItems = parentMenuItem.children(getConfig(), false);

        if (parentMenuItem.getActionType().equals("CONFERENCE_MORE_VIEW") ||
                menuItems == null || menuItems.isEmpty()) {
            menuItems = new ArrayList<>();
            menuItems.add(parentMenuItem);
        }

        this.setDefaultTitle(parentMenuItem.getLabel());
        int maxLabelLength = 0;
        for (ZMenuItem menuItem : menuItems) {
            int labelLength = menuItem.getLabel().length();
            if (labelLength > maxLabelLength) {
                maxLabelLength = labelLength;
            }
        }

        final TabLayout topTabLayout = (TabLayout) findViewById(R.id.top_tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new ZMenuItemPagerAdapter(this, menuItems);
		mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setOffscreenPageLimit(1); //TODO this should be calculated dynamically to prevent pages from being destroyed as the user swipes

        // The tab strip is linked to the pager only once it has been laid out; before that the
        // same wiring waits for its first layout change.
        if (ViewCompat.isLaidOut(topTabLayout)) {
            topTabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));

            // A tab tap moves the pager, while the page change listener above moves the tab on
            // swipes.
            topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    topTabLayout.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            topTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    topTabLayout.setupWithViewPager(mViewPager);
                    // Removing itself makes the deferred wiring run once rather than on every
                    // layout pass.
                    topTabLayout.removeOnLayoutChangeListener(this);
                    mViewPager.addOnPageChangeListener(
                            new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                    topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            topTabLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                }
            });
        }

        // A single page, such as a menu item with no children, shows no tab strip.
        if (menuItems.size() == 1) {
            topTabLayout.setVisibility(View.GONE);
        } else {
            topTabLayout.setVisibility(View.VISIBLE);
        }
    }
	
	@Override
	public boolean isHome() {
		return true;
	}

    @Override
    public void onBackPressed() {
        // The drawer manager gets the back press first; this screen acts only if it was not
        // consumed.
        if (!mDrawerManager.handleBackButton()) {
            if (mDrawerItemIndex != 1) { //if user is not on home list, then go to the home list
                selectDrawerItem(1);
            } else {
                super.onBackPressed();
            }
        }
    }


}
