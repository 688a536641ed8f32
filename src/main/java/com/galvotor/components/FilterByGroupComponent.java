/*
 * Lets the user filter posters by group with a spinner whose first entry stands for all groups.
 * mGroupId holds the chosen group's id, taken from saved state or the poster options, and follows
 * the spinner through onItemSelected. A cursor loader reads the groups table in the first sort
 * order. When it finishes, the list is rebuilt and the spinner moves to the matching entry. save
 * writes the id to the PosterOptions, and clear sets it to -1.
 */
package com.galvotor.components;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.adapters.GroupSpinnerAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Group;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.PosterOptions;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterByGroupComponent extends FilterComponent
        implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemSelectedListener {
    
    private static final String GROUP_ID = "group_id";
    private static final int GROUP_LOADER = 2;

    private Spinner mGroupSpinner;
    private GroupSpinnerAdapter mGroupSpinnerAdapter;
    private ArrayList<Group> mGroups = new ArrayList<Group>();
    /**
     * -2 marks an id that has not been restored yet; restoreState swaps it for the options' group
     * id.
     */
    private long mGroupId = -2;

    public FilterByGroupComponent(FilterFragment parentFragment, View rootView, Bundle savedInstanceState) {

        super(parentFragment, rootView, savedInstanceState);
        
        restoreState(savedInstanceState);
        
        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_filter_by_group, parentLayout, true);
        
        mGroupSpinner = (Spinner) rootView.findViewById(R.id.group_spinner);

        mGroupSpinnerAdapter = new GroupSpinnerAdapter(getBaseActivity(),
                R.layout.list_item_group,
                mGroups);
        mGroupSpinnerAdapter.setDropDownViewResource(R.layout.list_item_group);
        mGroupSpinner.setAdapter(mGroupSpinnerAdapter);
        mGroupSpinner.setOnItemSelectedListener(this);

        resetGroups();

        getParentFragment().getLoaderManager().initLoader(GROUP_LOADER, null, this);
    }
    
    public void resetGroups() {
        // Replaces the list instead of clearing it, so after each rebuild the adapter is refilled
        // from mGroups item by item.
        mGroups = new ArrayList<>();
        mGroups.add(Group.getAllGroupsItem(
                getConfig().t(R.string.all)));
    }
    
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mGroupId = savedInstanceState.getLong(GROUP_ID, -2);
        }
        if (mGroupId == -2) {
            mGroupId = getPosterOptions().getGroupId();            
        } 
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putLong(GROUP_ID, mGroupId);
    }

    /**
     * Linear search for the entry whose id equals mGroupId; when none matches, the loop runs off
     * the end and returns mGroups.size(). With All, group 5 and group 9, an id of 9 gives 2 and an
     * id of 7 gives 3.
     */
    public int getGroupPosition() {
        int i = 0;
        while ((i < mGroups.size()) && (mGroups.get(i).getId() != mGroupId)) {
            ++i;
        }
        return i;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("groups"));
        uri = UriUtils.appendParameter(uri, "order", Group.SORT_OPTIONS.get(0));
        return new CursorLoader(getBaseActivity(), uri, Group.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        resetGroups();
        // Loaded groups follow the all-groups entry, so their positions start at 1.
        List<Group> groups = Group.createAllFromRowSet(new AndroidDbRowSet(data), false);
        mGroups.addAll(groups);
        mGroupSpinner.setSelection(getGroupPosition());
        // Clears and re-adds every entry so the adapter shows the current mGroups list, which
        // resetGroups has just replaced.
        mGroupSpinnerAdapter.clear();
        for (Group group: mGroups) {
            mGroupSpinnerAdapter.add(group);
        }
        mGroupSpinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset, the spinner falls back to the all-groups entry alone.
        resetGroups();
        mGroupSpinnerAdapter.clear();
        for (Group group: mGroups) {
            mGroupSpinnerAdapter.add(group);
        }
        mGroupSpinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the id from the adapter's item at that position, so the all-groups entry yields
        // whatever id getAllGroupsItem gave it.
        Group group = (Group) parent.getItemAtPosition(position);
        mGroupId = group.getId();        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
    
    public PosterOptions getPosterOptions() {
        return (PosterOptions) getOptions();
    }
    
    @Override
    public void save() {
        getPosterOptions().setGroupId(mGroupId);
    }
    
    @Override
    public void clear() {
        getPosterOptions().setGroupId(-1l);
    }    
    
}
