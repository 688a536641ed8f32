/*
 * Shows the sub-items of one ZMenuItem as tabs. The item's id comes from the saved state when the
 * activity is recreated, or from the launching intent otherwise. restoreState turns that id into
 * mParentMenuItem and sets the screen title to its label, or finishes the activity when there is
 * no usable id or no matching row. mParentMenuItem is set only in restoreState, so setupTabs sees
 * an item only if restoreState ran before it. onSaveInstanceState writes the id back.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;
import com.galvotor.db.models.ZMenuItem;

public class ZMenuItemActivity extends TabbedActivity
{
    public static final String MENU_ITEM_ID = "menu_item_id";

    private ZMenuItem mParentMenuItem;

    @Override
    public void zOnCreate(Bundle savedInstanceState)
    {
        super.zOnCreate(savedInstanceState);
    }

    @Override
    public void setupContentView()
    {
        setContentView(R.layout.activity_zmenu_item);
    }

    @Override
    public void setupTabs()
    {
        setupSubMenuItems(mParentMenuItem);
    }

    @Override
    public void setupActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);

            // Show back nav button unless this is the home screen.
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);

                // isHome returns false in this class, so the up arrow is shown unless a subclass
                // overrides isHome.
                if (!isHome())
                {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    @Override
    public void setupAccountPicker(){}

    @Override
    public void restoreState(Bundle state)
    {
        super.restoreState(state);

        // Null means no id was found, and -1 is the intent default when the extra is missing.
        // Either one leads to finish below.
        Long menuItemId = null;

        if (state != null)
        {
            menuItemId = state.getLong(MENU_ITEM_ID);
        }
        else if (getIntent() != null)
        {
            menuItemId = getIntent().getLongExtra(MENU_ITEM_ID, -1);
        }

        if (menuItemId != null && menuItemId != -1)
        {
            // A lookup with no matching row also finishes the activity, so the title is set only
            // from a real item.
            mParentMenuItem = ZMenuItem.findById(getConfig(), menuItemId);

            if (mParentMenuItem == null)
            {
                finish();
            }
            else
            {
                setTitle(mParentMenuItem.getLabel());
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Storing the id under the same key lets the saved-state branch of restoreState find the
        // item again.
        outState.putLong(MENU_ITEM_ID, mParentMenuItem.getId());
    }

    @Override
    public boolean isHome()
    {
        return false;
    }
}
