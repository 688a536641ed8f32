/*
 * Lists sponsors: onCreateLoader builds a plain CursorLoader over the exhibitor list projection,
 * and its rows go to a SponsorListAdapter that is told the sort index and whether section headers
 * may show. Tag choices arriving through the TagFilterHandler callback are written into the
 * options and trigger a reload. Section headers are allowed only for sort index 0, and filters
 * count as active only when at least one tag is set. A tap opens the exhibitor with its sponsor
 * value.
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
import com.galvotor.adapters.SponsorListAdapter;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Tag;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.interfaces.TagFilterHandler;
import com.galvotor.options.Options;
import com.galvotor.options.SponsorOptions;

import java.util.List;

public abstract class BaseSponsorListFragment extends BaseListFragment implements TagFilterHandler {

    private static final String DIALOG_TAG_FILTER = "dialog_tag_filter";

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
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked row's Exhibitor model is read from the tag on its expander view, so the row
        // layout must contain R.id.expander carrying R.id.tag_exhibitor.
        Exhibitor exhibitor = (Exhibitor)v.findViewById(R.id.expander).getTag(R.id.tag_exhibitor);

        getRouter().showExhibitor(id, exhibitor.getSponsor());
    }

    @Override
    public void handleTagsSelection(List<Tag> tags) {
        // Stores the selected tags in the options first, then restarts the loader so a new query
        // is built.
        getOptions().setTags(tags);
        restartLoader();
    }

    @Override
    public void setupAdapter() {
        // The sort index and the header decision are passed in once, when the adapter is created.
        setAdapter(new SponsorListAdapter(getActivity(), null, 0,
                getOptions().getSortIndex(), canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        Uri uri = buildUri();

        // Records this query's URI string through setPrevUri before the loader is created.
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                ExhibitorQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public Options initOptions() {
        return new SponsorOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Only the first sort option, index 0, groups rows under section headers.
        return getOptions().getSortIndex() == 0;
    }

    @Override
    public boolean areFiltersActive() {
        int tagCount = getOptions().getTags().size();

        return tagCount > 0;
    }
}
