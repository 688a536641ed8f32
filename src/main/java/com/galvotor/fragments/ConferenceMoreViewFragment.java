/*
 * Shows the child menu items of one menu entry in a RecyclerView. onCreateView inflates the layout
 * and adds a divider, then onActivityCreated attaches a ZMenuItemListAdapter and starts the
 * loader, relying on mRecyclerView having been set first. The loader queries menu_items one level
 * below the entry's MENU_ITEM_LEVEL argument under its MENU_ITEM_PATH, sorted by path, and swaps
 * each cursor into the adapter. The loader reads the fragment arguments, so they must be set.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.ui.DividerItemDecoration;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ConferenceMoreViewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ZMenuItemListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created with no cursor; onLoadFinished supplies one.
        mAdapter = new ZMenuItemListAdapter(getActivity(), null);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);

        getLoaderManager().initLoader(R.id.loader_conference_more_view_fragment, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conference_more_view, container, false);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.conference_more_view_rv);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<>();
        // Children sit one level deeper than the parent; e.g. an entry at level 1 loads the items
        // at level 2 under its path.
        params.put("level", getArguments().getInt("MENU_ITEM_LEVEL") + 1);
        params.put("base_path", getArguments().getString("MENU_ITEM_PATH"));
        // Sorting by path ascending keeps children in path order.
        params.put("order", "menu_items.path ASC");

        // The table URI goes through the config's buildUri before the query parameters are
        // appended.
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("menu_items"));

        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getContext(),
                uri,
                ZMenuItem.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
