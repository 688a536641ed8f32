/*
 * Shows sponsors in a sectioned grid: setupGridView installs a PinnedSectionGridView, and
 * setupAdapter wraps an ExhibitorGridAdapter in a SimpleSectionedGridAdapter bound to that grid.
 * The loader callbacks feed cursors from a SponsorCursorLoader into the inner adapter, while
 * section headers come from that loader only when the sort index is 0. setupAdapter reads
 * getGridView(), so it depends on setupGridView having run first. A tap reads the Exhibitor stored
 * on the item view and routes to its detail screen with its sponsor value.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.galvotor.R;
import com.galvotor.adapters.ExhibitorGridAdapter;
import com.galvotor.astickyheader.PinnedSectionGridView;
import com.galvotor.astickyheader.SimpleSectionedGridAdapter;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.loaders.SponsorCursorLoader;
import com.galvotor.options.Options;
import com.galvotor.options.SponsorOptions;

public abstract class BaseSponsorGridFragment extends BaseGridFragment {

    /**
     * Inner cursor adapter that receives the loaded cursors; the grid itself shows the sectioned
     * wrapper around it.
     */
    private CursorAdapter mAdapter;
    /**
     * Wrapper that inserts header cells into the grid; its sections are reset to an empty array
     * whenever there is no data or the sort is not the first option.
     */
    private SimpleSectionedGridAdapter mSimpleSectionedGridAdapter;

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
        return new SponsorFilterFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_sponsor_grid;
    }

    @Override
    public void setupGridView(View rootView) {
        PinnedSectionGridView gridView = (PinnedSectionGridView) rootView.findViewById(R.id.gridview);
        gridView.setShadowVisible(false);
        setGridView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {

        // The clicked item's Exhibitor model is read from the tag under R.id.tag_exhibitor on its
        // expander view, so the item layout must contain R.id.expander carrying that tag.
        Exhibitor exhibitor = (Exhibitor)view.findViewById(R.id.expander).getTag(R.id.tag_exhibitor);

        getRouter().showExhibitor(id, exhibitor.getSponsor());
    }

    @Override
    public void setupAdapter() {
        // Created with no cursor; onLoadFinished supplies one once the query completes.
        mAdapter = new ExhibitorGridAdapter(getActivity(), null, 0);

        mSimpleSectionedGridAdapter =
                new SimpleSectionedGridAdapter(getActivity(),
                        mAdapter,
                        R.layout.sponsor_grid_item_header,
                        R.id.sponsor_grid_item_header,
                        R.id.sponsor_header);

        mSimpleSectionedGridAdapter.setGridView(getGridView());

        // An empty section array gives the wrapper a valid state before the first load finishes.
        mSimpleSectionedGridAdapter.setSections(new SimpleSectionedGridAdapter.Section[0]);
        getGridView().setAdapter(mSimpleSectionedGridAdapter);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();

        // Records this query's URI string through setPrevUri before the loader is built.
        setPrevUri(uri.toString());

        return new SponsorCursorLoader(getActivity(),
                buildUri(),
                ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // Sort index 0 is the only ordering that shows headers; the sections come from the loader,
        // so onCreateLoader must return a SponsorCursorLoader or this cast fails.
        if(getOptions().getSortIndex() == 0) {
            SponsorCursorLoader sponsorCursorLoader = (SponsorCursorLoader) loader;
            mSimpleSectionedGridAdapter.setSections(sponsorCursorLoader.getSections()
                    .toArray(new SimpleSectionedGridAdapter.Section[0]));
        } else {
            mSimpleSectionedGridAdapter.setSections(new SimpleSectionedGridAdapter.Section[0]);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears both the cursor and the headers when the loader's data is released.
        mAdapter.swapCursor(null);
        mSimpleSectionedGridAdapter.setSections(new SimpleSectionedGridAdapter.Section[0]);
    }

    @Override
    public Options initOptions() {
        return new SponsorOptions(getConfig());
    }

    @Override
    public boolean areFiltersActive() {
        // Only tag selections count as active filters; an empty tag list means unfiltered.
        int tagCount = getOptions().getTags().size();

        return tagCount > 0;
    }
}
