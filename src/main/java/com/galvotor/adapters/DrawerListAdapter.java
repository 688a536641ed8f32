/*
 * Fills the navigation drawer. Each DrawerItem reports one of four view types, worked out with the
 * app Config, and getView inflates the matching layout and passes it to the DrawerItemBinder
 * method for that type. Types 0 to 3 are, in order, login, my profile, a menu item with a header
 * and a menu item without one.
 */
package com.galvotor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.DrawerItemBinder;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.helpers.DrawerItem;

import java.util.ArrayList;

public class DrawerListAdapter extends ArrayAdapter<DrawerItem>
{

    private Activity mContext;
    private Config mConfig;
    private ArrayList<DrawerItem> mDrawerItems;

    private DrawerItemBinder mBinder;

    public DrawerListAdapter(
        BaseActivity context,
        int layoutResourceId,
        ArrayList<DrawerItem> drawerItems
    ) {
        super(context, layoutResourceId, drawerItems);
        mContext = context;
        mConfig = context.getConfig();
        mDrawerItems = drawerItems;
        mBinder = new DrawerItemBinder(context.getConfig());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = null;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // getItemViewType asks the item itself. Only the values 0 to 3 are handled, which matches
        // getViewTypeCount.
        switch (getItemViewType(position))
        {
            case 0:
                // Each call inflates a new row with no parent, so convertView does not need to
                // match the type.
                row = inflater.inflate(R.layout.list_item_drawer_login, null);
                mBinder.bindLoginItem(row, getContext(), getItem(position));
                break;
            case 1:
                row = inflater.inflate(R.layout.list_item_drawer_my_profile, null);
                mBinder.bindMyProfileItem(row, getContext(), getItem(position));
                break;
            case 2:
                row = inflater.inflate(R.layout.list_item_drawer_zmenu_item_with_header, null);
                mBinder.bindZMenuItemWithHeader(row, getContext(), getItem(position));
                break;
            case 3:
                row = inflater.inflate(R.layout.list_item_drawer_zmenu_item_without_header, null);
                mBinder.bindZMenuItemWithoutHeader(row, getContext(), getItem(position));
                break;
        }

        return row;
    }

    @Override
    public int getViewTypeCount()
    {
        // This must be greater than every value getViewType can return, because a ListView keeps
        // recycled views in one pool per type.
        return 4;
    }

    @Override
    public int getItemViewType(int position)
    {
        // getItem reads the list given to the constructor, and the item decides its own type using
        // this adapter's Config.
        return getItem(position).getViewType(mConfig);
    }

}
