/*
 * Lists posters with a PosterListAdapter and adds a filter drawer and in-list search to the
 * options menu, which onCreate enables. The adapter is rebuilt on each restartLoader with the
 * current sort index, since the section headers depend on it. canShowSectionHeaders turns the
 * headers off for sorts that have none. areFiltersActive sets the filter item's check mark, and a
 * tap routes to the poster by its row id.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.adapters.PosterListAdapter;
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.PosterOptions;

/**
 * List of posters with sort, tag, group and institution filters; a tap opens the poster.
 */
public abstract class BasePosterListFragment extends BaseListFragment {
    private static final String TAG = "BasePosterListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu, and so setupMenuItems, is never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Filter is added before search, so it comes first of the two in the menu.
        setupFilterMenuItem(menu);
        setupSearchMenuItem(menu);
    }

    @Override
    public FilterFragment getFilterFragment() {
        // A new instance on every call; showFilterFragment sets its callback before placing it in
        // the right drawer.
        return new PosterFilterFragment();
    }

    public PosterOptions getPosterOptions() {
        // The cast holds because initOptions below creates the options as PosterOptions.
        return (PosterOptions) getOptions();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getRouter().showPoster(id);
    }

    @Override
    public void setupAdapter() {
        // The sort index and header flag are read only here, which is why restartLoader builds a
        // new adapter before each reload.
        setAdapter(new PosterListAdapter(getActivity(), null, 0,
                getOptions().getSortIndex(),
                canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                PosterQueryBuilder.LIST_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public Options initOptions() {
        return new PosterOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // The adapter has no header for sort index 4 (last updated) nor for the search index.
        return (getOptions().getSortIndex() != 4) &&
                (getOptions().getSortIndex() != Poster.SORT_OPTIONS.size());
    }

    @Override
    public boolean areFiltersActive() {
        // A group id of -1 means no group is chosen. For example, no tags, group -1 and an empty
        // institution name give false, and any one of the three set gives true.
        return getOptions().getTags().size() > 0
                || getPosterOptions().getGroupId() != -1
                || !TextUtils.isEmpty(getPosterOptions().getInstitutionName());
    }
}
