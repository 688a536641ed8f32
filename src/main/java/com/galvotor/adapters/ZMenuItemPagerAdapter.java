package com.galvotor.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;

import java.util.List;

/**
 * One pager page per menu item, titled with its label. Each page is the fragment that
 * Action.getClassName names for the item's action type, given the item's parameters JSON, level
 * and path as MENU_ITEM_* arguments.
 */
public class ZMenuItemPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ZMenuItemPagerAdapter";

    private FragmentActivity mActivity;
    /**
     * Held as given; the page order and count come straight from this list.
     */
    private List<ZMenuItem> mMenuItems;

    public ZMenuItemPagerAdapter(FragmentActivity activity, List<ZMenuItem> menuItems) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mMenuItems = menuItems;
    }

    @Override
    public Fragment getItem(int position) {
        ZMenuItem menuItem = mMenuItems.get(position);

        // Pages get their state only from these arguments, because FragmentStatePagerAdapter may
        // destroy a page and rebuild it from saved state.
        Bundle args = new Bundle();
        args.putString("MENU_ITEM_PARAMETERS", menuItem.getParametersJson());
        args.putInt("MENU_ITEM_LEVEL", menuItem.getLevel());
        args.putString("MENU_ITEM_PATH", menuItem.getPath());

        // Fails with Fragment.InstantiationException if the class name cannot be loaded as a
        // Fragment.
        return Fragment.instantiate(mActivity, Action.getClassName(menuItem.getActionType()), args);
    }

    @Override
    public int getCount() {
        return mMenuItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenuItems.get(position).getLabel();
    }
}
