package com.galvotor.activities;

import android.os.Bundle;

import com.galvotor.R;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.viewhelpers.DrawerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the "url" extra in a LinkFragment under the "title" extra; used for the login help link,
 * so it is reachable without an account.
 */
public class WebViewActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "WebViewActivity";

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // As in LoginHelpActivity, skipping AuthorizationFilter lets the login help link open
        // without an account.
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_zfragment);

        // On recreation the args and the fragment come back from the saved state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The URL reaches LinkFragment through setFragmentArgs under LINK_URL. The fragment
            // itself is created with no arguments.
            args.putString(LinkFragment.LINK_URL, getIntent().getStringExtra("url"));
            setFragmentArgs(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LinkFragment())
                    .commit();
        }

        // The drawer is set up on every creation, restored or not.
        DrawerManager.getInstance(this).setupDrawers();
    }
}
