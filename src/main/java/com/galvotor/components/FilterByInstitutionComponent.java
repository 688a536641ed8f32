/*
 * Lets the user filter posters by institution with a spinner whose first entry stands for all
 * institutions. The chosen name lives in mInstitutionName. It is taken from saved state or the
 * poster options, and it is null when the first entry is picked. A cursor loader fetches the
 * distinct institution values of the posters table. When they arrive, the list is rebuilt, the
 * spinner moves to the saved name and the adapter is refilled. save and clear write the name, or
 * null, to the PosterOptions.
 */
package com.galvotor.components;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.fragments.PosterFilterFragment;
import com.galvotor.options.PosterOptions;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterByInstitutionComponent extends FilterComponent 
        implements LoaderManager.LoaderCallbacks<Cursor>, 
        AdapterView.OnItemSelectedListener {

    private static final int INSTITUTION_LOADER = 3;
    private static final String INSTITUTION_NAME = "institution_name";
    private static final String TAG = FilterByInstitutionComponent.class.getSimpleName();

    /**
     * Null or empty means no institution filter; in that case restoreState falls back to the
     * options.
     */
    private String mInstitutionName;

    private Spinner mSpinner;
    private ArrayList<String> mInstitutions = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    public FilterByInstitutionComponent(PosterFilterFragment parentFragment,
            View rootView, Bundle savedInstanceState) {
        
        super(parentFragment, rootView, savedInstanceState);
        
        restoreState(savedInstanceState);
        
        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_filter_by_institution, 
                parentLayout, 
                true);
        
        mSpinner = (Spinner) rootView.findViewById(R.id.institution_spinner);
        mAdapter = new ArrayAdapter<String>(getBaseActivity(),
                R.layout.list_item_institution,
                R.id.institution,
                mInstitutions);
        mAdapter.setDropDownViewResource(R.layout.list_item_institution_drop_down);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(this);

        resetInstitutions();
        
        getParentFragment().getLoaderManager().initLoader(INSTITUTION_LOADER, null, this);
    }
    
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mInstitutionName = savedInstanceState.getString(INSTITUTION_NAME);
        }
        if (TextUtils.isEmpty(mInstitutionName)) {
            mInstitutionName = getPosterOptions().getInstitutionName();
        }        
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(INSTITUTION_NAME, mInstitutionName);
    }

    public void resetInstitutions() {
        // The adapter still holds the list it was built with, and this replaces that list. As a
        // result the spinner shows no entries until a load or reset copies mInstitutions into the
        // adapter.
        mInstitutions = new ArrayList<String>();
        mInstitutions.add(getConfig().t(R.string.all));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        
        // distinct and order become URI parameters, so each institution appears once, sorted by
        // its upper-cased value.
        params.put("distinct", true);
        params.put("order", "upper(posters.institution) ASC");
        Uri posterUri = getConfig().buildUri(ConferenceProvider.tableUri("posters"));
        posterUri = UriUtils.appendParameters(posterUri, params);
        
        // A single column, read below as column 0.
        String[] projection = new String [] {"institution"};
        return new CursorLoader(getBaseActivity(), 
                posterUri,
                projection,
                null, 
                null, 
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        resetInstitutions();
        
        data.moveToFirst();
        while (!data.isAfterLast()) {
            String name = data.getString(0);
            // Null or empty names are skipped, so after the all entry the list holds only named
            // institutions.
            if (!TextUtils.isEmpty(name)) {
                mInstitutions.add(name);
            }
            data.moveToNext();
        }
        
        // Position 0 is the all entry. A saved name is looked up among the loaded names, so with
        // All, A, B a name of B selects 2.
        int position = 0;
        if (!TextUtils.isEmpty(mInstitutionName)) {
            position = mInstitutions.indexOf(mInstitutionName);
        }
        mSpinner.setSelection(position);
        
        // Copies every entry into the adapter, since the adapter does not share mInstitutions.
        mAdapter.clear();
        for (String name: mInstitutions) {
            mAdapter.add(name);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset, only the all entry remains.
        resetInstitutions();
        mAdapter.clear();
        for (String name: mInstitutions) {
            mAdapter.add(name);
        }
        mAdapter.notifyDataSetChanged();        
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the all entry, stored as null so that save clears the filter in the
        // options.
        if (position == 0) {
            mInstitutionName = null;
        } else {
            mInstitutionName = (String) parent.getItemAtPosition(position);
        }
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
        getPosterOptions().setInstitutionName(mInstitutionName);
    }
    
    @Override
    public void clear() {
        getPosterOptions().setInstitutionName(null);
    }    

}
