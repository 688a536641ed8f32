/*
 * Sets up an activity's left navigation drawer and right content drawer. Each getInstance call
 * creates a new instance that binds the toolbar, drawer layout, optional navigation view and right
 * drawer from the activity's views. setupDrawers adds the toggle and item listener on the left. On
 * the right it sets a lock mode, whose state is kept under DRAWER_STATE in the activity's fragment
 * args so the next setup can restore it. The activity's layout must already be inflated.
 */
package com.galvotor.viewhelpers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;

public class DrawerManager {

    private static final String TAG = "DrawerManager";

    private static final String DRAWER_STATE = "DRAWER_STATE";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Nullable
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.drawer_right)
    View mRightDrawer;

    private BaseActivity mActivity;

    private DrawerManager(BaseActivity activity) {
        mActivity = activity;

        // The required views throw here if the activity's content view lacks them.
        ButterKnife.bind(this, mActivity);
    }

    public static DrawerManager getInstance(BaseActivity activity) {
        return new DrawerManager(activity);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    public NavigationView getNavigationView() {
        return mNavigationView;
    }

    public void setNavigationView(NavigationView navigationView) {
        mNavigationView = navigationView;
    }

    public View getRightDrawer() {
        return mRightDrawer;
    }

    public void setRightDrawer(View rightDrawer) {
        mRightDrawer = rightDrawer;
    }

    public void setupDrawers() {
        setupLeftDrawer();
        setupRightDrawer();
    }

    public void setupLeftDrawer() {
        // Without a navigation view, neither the toggle nor the item listener is set up.
        if (mNavigationView != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(mActivity, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.setDrawerListener(toggle);
            toggle.syncState();
            // The activity must implement OnNavigationItemSelectedListener, otherwise this cast
            // throws.
            mNavigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) mActivity);
        }
    }

    public void setupRightDrawer() {
        Bundle bundle = mActivity.getFragmentArgs();
        // The right drawer starts locked closed unless a previous open stored true; the lock stops
        // swiping it open, but openRightDrawer still opens it.
        boolean status = bundle.getBoolean(DRAWER_STATE, false);
        if (status) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightDrawer);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);
        }
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Only right-drawer events change state: opening unlocks it so it can be swiped
                // shut, and closing locks it again and records false.
                if (drawerView.getId() == R.id.drawer_right) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightDrawer);
                    mActivity.getFragmentArgs().putBoolean(DRAWER_STATE, true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerView.getId() == R.id.drawer_right) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);
                    mActivity.getFragmentArgs().putBoolean(DRAWER_STATE, false);
                }
            }
        });
    }

    /**
     * Replaces any fragment already in the right drawer container; the commit is asynchronous, so
     * the fragment attaches later.
     */
    public void setupRightDrawerContent(String tag, Fragment fragment) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.drawer_right, fragment, tag);
        fragmentTransaction.commit();
    }

    public void openRightDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeRightDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }
    
    /**
     * Closes the left drawer first if it is open, otherwise the right one; returns true when a
     * drawer was closed and false when neither was open, leaving back handling to the caller.
     */
    public boolean handleBackButton() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            return false;
        }

        return true;
    }
    
}
