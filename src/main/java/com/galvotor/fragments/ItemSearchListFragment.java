/*
 * A list of item search results that queries the items table only when search terms are present.
 * Its search box stays expanded, and closing it finishes the activity. The options hold the terms
 * and a sort index. The sort index decides whether the adapter shows section headers, so
 * restartLoader rebuilds the adapter before reloading. Tapping a row opens that item through the
 * activity's router.
 */
package com.galvotor.fragments;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.ItemSearchActivity;
import com.galvotor.adapters.ItemListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.db.querybuilders.ItemQueryBuilder;
import com.galvotor.options.ItemOptions;
import com.galvotor.options.Options;

public class ItemSearchListFragment extends BaseListFragment
{
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // Required so the fragment gets the menu callbacks that add the filter and search items.
        setHasOptionsMenu(true);
    }

    public void setupMenuItems(Menu menu)
    {
        setupFilterMenuItem(menu);
        setupSearchMenuItem(menu);
    }

    public FilterFragment getFilterFragment()
    {
        return new ItemSearchFilterFragment();
    }

    public ComponentName getSearchComponentName()
    {
        return new ComponentName(getActivity(), ItemSearchActivity.class);
    }

    public void setupSearchMenuItem(Menu menu)
    {
        super.setupSearchMenuItem(menu);

        if(mSearchView != null)
        {
            // Expanded but without focus, so the query box is visible without taking input focus.
            mSearchView.setIconified(false);
            mSearchView.clearFocus();
            mSearchView.setOnCloseListener(new SearchView.OnCloseListener()
            {
                public boolean onClose() {
                    // Closing the search view ends the activity. Returning false lets the view's
                    // default close handling run as well.
                    getActivity().finish();
                    return false;
                }
            });
        }
    }


    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Each row carries its Item in a view tag; rows without one are ignored.
        Item item = (Item) v.getTag(R.id.tag_item);
        if(item != null)
        {
            getBaseActivity().getRouter().showItem(item.getZId(), item.getZTypeId());
        }
    }

    public void setupAdapter()
    {
        // Section headers depend on the current sort
        setAdapter(new ItemListAdapter(getActivity(), null, 0, getOptions().getSortIndex(), canShowSectionHeaders()));
    }

    public Uri getBaseUri()
    {
        return ConferenceProvider.tableUri("items");
    }

    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args)
    {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        CursorLoader cursorLoader = null;

        // With empty terms the method returns null instead of a loader, so a blank search runs no
        // query.
        String terms = getOptions().getTerms();
        if (!TextUtils.isEmpty(terms))
        {
            cursorLoader = new CursorLoader(getActivity(), uri, ItemQueryBuilder.ITEMS_PROJECTION, null, null, null);
        }

        return cursorLoader;
    }

    public Options initOptions()
    {
        return new ItemOptions(getConfig());
    }

    public ItemOptions getItemOptions()
    {
        return (ItemOptions) getOptions();
    }

    public String getScreenName() {
        return "/search/all";
    }

    public boolean canShowSectionHeaders() {
        // Headers are off when the sort index is 2 or equals the size of Item.SORT_OPTIONS. For
        // example, with 4 options, indexes 2 and 4 show no headers.
        return (getOptions().getSortIndex() != 2) && (getOptions().getSortIndex() != Item.SORT_OPTIONS.size());
    }

    public void restartLoader()
    {
        setupAdapter();
        // Destroyed first, so any reload uses a fresh loader with the new adapter. With empty
        // terms nothing is reloaded, and a visible sticky header is hidden.
        getLoaderManager().destroyLoader(getLoaderId());

        if (TextUtils.isEmpty(getOptions().getTerms()))
        {
            if (mStickyListHeaderView != null && mStickyListHeaderView.getVisibility() == View.VISIBLE)
            {
                mStickyListHeaderView.setVisibility(View.GONE);
            }
        }
        else
        {
            getLoaderManager().restartLoader(getLoaderId(), null, this);
        }
    }

    public boolean isRefreshable() {
        return false;
    }

    public void updateTerms(String terms)
    {
        getOptions().setTerms(terms);
        if (mSearchView != null)
        {
            // Passing false only updates the shown text; it does not submit the query.
            mSearchView.setQuery(terms, false);
        }
    }
}
