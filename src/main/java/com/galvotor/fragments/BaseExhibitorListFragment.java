/*
 * Shared base for exhibitor lists. It loads exhibitors with the list projection, shows them
 * through an exhibitor list adapter, and opens the tapped exhibitor with its sponsor value.
 * Section headers appear only for sort index 0, and filters count as active only when at least one
 * tag is selected.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.ExhibitorListAdapter;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.options.ExhibitorOptions;
import com.galvotor.options.Options;

public abstract class BaseExhibitorListFragment extends BaseListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupFilterMenuItem(menu);
        setupSearchMenuItem(menu);
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new ExhibitorFilterFragment();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row's Exhibitor is read from the expander's tag, and its sponsor value is passed
        // along with the row id.
        Exhibitor exhibitor = (Exhibitor) v.findViewById(R.id.expander).getTag(R.id.tag_exhibitor);
        getRouter().showExhibitor(id, exhibitor.getSponsor());
    }

    @Override
    public void setupAdapter() {
        // The sort index and header choice are captured once, when the adapter is built.
        setAdapter(new ExhibitorListAdapter(getActivity(), null, 0,
                getOptions().getSortIndex(),
                canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                ExhibitorQueryBuilder.LIST_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public Options initOptions() {
        return new ExhibitorOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Only the first sort option, index 0, shows headers; every other index shows a flat list.
        return getOptions().getSortIndex() == 0;
    }

    @Override
    public boolean areFiltersActive() {
        int numFilters = 0;

        numFilters += getOptions().getTags().size();

        return numFilters > 0;
    }
}
