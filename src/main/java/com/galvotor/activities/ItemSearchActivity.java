/*
 * Shows item search results in a list fragment and feeds it the query carried by each intent. The
 * launching intent and any later one both pass through onNewIntent, which updates the fragment's
 * terms and restarts its loader.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.fragments.ItemSearchListFragment;
import com.galvotor.viewhelpers.DrawerManager;

public class ItemSearchActivity extends BaseActivity {
    private ItemSearchListFragment mItemSearchListFragment;

    public ItemSearchActivity() {
        super();
    }

    @Override
    public void zOnCreate(Bundle state) {
        super.zOnCreate(state);
        setContentView(R.layout.activity_item_search);

        DrawerManager.getInstance(this).setupDrawers();

        mItemSearchListFragment = new ItemSearchListFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, mItemSearchListFragment);
        ft.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs the launching intent through the same path as later intents once creation has
        // finished.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);

        String query = intent.getStringExtra("query");

        // A missing or empty query, or a fragment without options yet, leaves the results
        // unchanged.
        if (mItemSearchListFragment != null &&
                mItemSearchListFragment.getOptions() != null &&
                !TextUtils.isEmpty(query)) {
            mItemSearchListFragment.updateTerms(query);
            mItemSearchListFragment.restartLoader();
        }
    }
}
