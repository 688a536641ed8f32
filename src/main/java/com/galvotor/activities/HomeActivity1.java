/*
 * Shows an alternative home screen with a fixed tab bar, where each tab menu item from the config
 * gets a pager page and a custom tab with an icon glyph above its label. Tabs are added by hand in
 * the same order as the adapter's list, so tab i and page i refer to the same item. Swiping
 * updates the selected tab, and tapping a tab moves the pager.
 */
package com.galvotor.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;

import java.util.List;

public class HomeActivity1 extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "HomeActivity1";

    protected ZMenuItemPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_home1);

        setupTabs();
    }

    @Override
    public void zOnResume() {
        super.zOnResume();
        syncNotifications();
    }

    private void setupTabs() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        List<ZMenuItem> menuItems = ZMenuItem.getMenuItemsForTabs(getConfig());
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new ZMenuItemPagerAdapter(this, menuItems);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setOffscreenPageLimit(1); //TODO this should be calculated dynamically to prevent pages from being destroyed as the user swipes
        // Keeps the highlighted tab in step with swipes; the tab listener below covers the other
        // direction.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        for (ZMenuItem menuItem : menuItems) {
            // Each tab's view is inflated without a parent and handed to the tab as its custom
            // view.
            LinearLayout tab = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_item_zmenu_item, null);
            TextView itemImage = (TextView) tab.findViewById(R.id.item_image);
            TextView itemTitle = (TextView) tab.findViewById(R.id.item_title);
            // The icon is a character string from Action.getIconString, so the image text view
            // needs the icon font from assets to draw it.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/z_icon_font.otf");
            itemImage.setTypeface(font);
            itemImage.setText(Action.getIconString(menuItem.getActionType()));
            itemTitle.setText(menuItem.getLabel());
            tabLayout.addTab(tabLayout.newTab().setCustomView(tab));
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
	
	@Override
	public boolean isHome() {
		return true;
	}



}
