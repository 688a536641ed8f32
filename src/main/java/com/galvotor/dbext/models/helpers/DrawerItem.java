package com.galvotor.dbext.models.helpers;

import android.view.MenuItem;

import com.galvotor.config.Config;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the navigation drawer: a header for each top-level menu item, followed by an entry
 * for each of its second-level menu items.
 */
public class DrawerItem {

    private static final String TAG = "DrawerItem";

    private boolean mHeader;
    private String mLabel;
    private String mHeaderLabel;
    /**
     * Headers never change this, so they are always viewable.
     */
    private boolean mViewable = true;
    private ZMenuItem mMenuItem;
    private MenuItem mUiMenuItem;

    /**
     * Builds the entries from the drawer menu items, in path order. Items that need a login are
     * not viewable for an anonymous user.
     */
    public static List<DrawerItem> getItems(Config config) {
        List<DrawerItem> items = new ArrayList<>();
        String headerLabel = null;

        for (ZMenuItem menuItem : ZMenuItem.getMenuItemsForDrawer(config)) {
            DrawerItem item = new DrawerItem();
            item.mLabel = menuItem.getLabel();
            // Any level other than 1 becomes an entry, with no check that a header came first.
            if (menuItem.getLevel() == 1) {
                item.mHeader = true;
                // Kept until the next entry takes it, so two headers in a row leave only the
                // second label.
                headerLabel = menuItem.getLabel();
            } else {
                item.mMenuItem = menuItem;
                // Only the first entry under a header carries the header's label.
                item.mHeaderLabel = headerLabel;
                headerLabel = null;
                // Only entries get this check; an anonymous user can still see every header.
                item.mViewable = !(menuItem.authenticationRequired() && config.isAnonymousUser());
            }
            items.add(item);
        }

        return items;
    }

    public boolean isHeader() {
        return mHeader;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getHeaderLabel() {
        return mHeaderLabel;
    }

    /**
     * Only for entries; a header has no menu item, so this throws a NullPointerException.
     */
    public int getIconResId() {
        return Action.getIconResId(mMenuItem.getActionType());
    }

    /**
     * Same rule as getIconResId: call it only when isMenuItem() is true.
     */
    public String getIconString() {
        return Action.getIconString(mMenuItem.getActionType());
    }

    public boolean isViewable() {
        return mViewable;
    }

    /**
     * getItems builds no custom home entries.
     */
    public boolean isCustomHomeItem() {
        return false;
    }

    public boolean isMenuItem() {
        return mMenuItem != null;
    }

    public ZMenuItem getMenuItem() {
        return mMenuItem;
    }

    public MenuItem getUiMenuItem() {
        return mUiMenuItem;
    }

    public void setUiMenuItem(MenuItem uiMenuItem) {
        mUiMenuItem = uiMenuItem;
    }

    /**
     * The DrawerListAdapter row kind: 2 for the first entry under a header, otherwise 3.
     */
    public int getViewType(Config config) {
        // Headers never set mHeaderLabel, so they return 3 as well; config is not read.
        return mHeaderLabel != null ? 2 : 3;
    }
}
