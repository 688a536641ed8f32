/*
 * Lists users: onCreateLoader queries the URI from buildUri with the columns returned by
 * getProjection, and UserListAdapter renders the rows using the sort index and the header flag.
 * Tapping a row opens that user by its row id. Filters count as active only when the options hold
 * at least one tag.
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

import com.galvotor.adapters.UserListAdapter;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.UserOptions;

public abstract class BaseUserListFragment extends BaseListFragment {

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
        return new UserFilterFragment();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getRouter().showUser(id);
    }

    @Override
    public void setupAdapter() {
        setAdapter(new UserListAdapter(getActivity(), null, 0,
                getOptions().getSortIndex(), canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();

        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                getProjection(),
                null,
                null,
                null);
    }

    /**
     * Overridable so a subclass can load other columns; by default the attendee list projection is
     * used.
     */
    public String[] getProjection() {
        return UserQueryBuilder.ATTENDEE_LIST_PROJECTION;
    }

    @Override
    public Options initOptions() {
        return new UserOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Headers are suppressed for sort index 3 and for an index equal to the size of
        // User.SORT_OPTIONS, one past the last listed option; e.g. with four options, indices 3
        // and 4 both show no headers.
        return (getOptions().getSortIndex() != 3) &&
                (getOptions().getSortIndex() != User.SORT_OPTIONS.size());
    }

    @Override
    public boolean areFiltersActive() {
        // An empty tag list means no filter is active.
        int tagCount = getOptions().getTags().size();

        return tagCount > 0;
    }
}
