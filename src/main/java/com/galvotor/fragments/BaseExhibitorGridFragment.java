/*
 * Shared base for exhibitor grids. It inflates a layout containing a grid view, feeds it from a
 * cursor adapter that the cursor loader fills, and opens the tapped exhibitor with its sponsor
 * value. getFilterFragment supplies an exhibitor filter fragment, and filters count as active only
 * when at least one tag is selected.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.galvotor.R;
import com.galvotor.adapters.ExhibitorGridAdapter;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.options.ExhibitorOptions;
import com.galvotor.options.Options;
import com.galvotor.ui.ZGridView;

public abstract class BaseExhibitorGridFragment extends BaseGridFragment {
    /**
     * The grid's adapter is held here because the load callbacks must swap its cursor directly.
     */
    private CursorAdapter mAdapter;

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
    public int getLayoutResId() {
        return R.layout.fragment_base_exhibitor_grid;
    }

    @Override
    public void setupGridView(View root) {
        // The layout must contain a view with the gridview id of this type, or the cast fails at
        // runtime.
        setGridView((ZGridView) root.findViewById(R.id.gridview));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Exhibitor exhibitor = (Exhibitor) v.findViewById(R.id.expander).getTag(R.id.tag_exhibitor);
        // The Exhibitor is read from the expander child's tag, and its sponsor value is passed to
        // the router together with the row id.
        getRouter().showExhibitor(id, exhibitor.getSponsor());
    }

    @Override
    public void setupAdapter() {
        mAdapter = new ExhibitorGridAdapter(getActivity(), null, 0);
        getGridView().setAdapter(mAdapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                buildUri(),
                ExhibitorQueryBuilder.LIST_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor hands back the old cursor without closing it, leaving that cursor for the
        // loader to close.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference so it no longer reads a cursor the loader is about to
        // close.
        mAdapter.swapCursor(null);
    }

    @Override
    public Options initOptions() {
        return new ExhibitorOptions(getConfig());
    }

    @Override
    public boolean areFiltersActive() {
        int numFilters = 0;

        numFilters += getOptions().getTags().size();

        return numFilters > 0;
    }
}
