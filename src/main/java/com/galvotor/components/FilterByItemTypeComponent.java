/*
 * Lets the user filter items by type with a fixed spinner built from static lists, so no loader is
 * needed. A spinner position indexes both the type id list and the label list. mItemTypeIndex
 * holds the chosen position, restored from saved state or from the type id in the item options.
 * save writes both the id and its label to the ItemOptions; clear does nothing.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.ItemOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterByItemTypeComponent extends FilterComponent {

    private static final String ITEM_TYPE_INDEX = "ITEM_TYPE_INDEX";
    
    /**
     * Position 0 pairs type id 0 with the all label. The id and label lists must stay the same
     * length, since one spinner position indexes both.
     */
    private static final List<Integer> TYPE_IDS = new ArrayList<>();
    private static final List<Integer> TRANSLATION_RES_IDS = new ArrayList<>();
    static {
        // Item type ids, in the same order as their labels below
        TYPE_IDS.add(0);
        TYPE_IDS.add(DbConstants.TYPE_USER);
        TYPE_IDS.add(DbConstants.TYPE_EVENT);
        TYPE_IDS.add(DbConstants.TYPE_EXHIBITOR);
        TYPE_IDS.add(DbConstants.TYPE_POSTER);
        TYPE_IDS.add(DbConstants.TYPE_MEETING);
        TYPE_IDS.add(DbConstants.TYPE_COMMENT);

        TRANSLATION_RES_IDS.add(R.string.all);
        TRANSLATION_RES_IDS.add(R.string.user_one);
        TRANSLATION_RES_IDS.add(R.string.event_one);
        TRANSLATION_RES_IDS.add(R.string.exhibitor_one);
        TRANSLATION_RES_IDS.add(R.string.poster_one);
        TRANSLATION_RES_IDS.add(R.string.meeting_one);
        TRANSLATION_RES_IDS.add(R.string.comment_one);        
    }
    
    /**
     * -1 means nothing has been restored yet; restoreState replaces it with the options' type
     * position.
     */
    private int mItemTypeIndex = -1;
    private List<String> mItemTypes;
    private ArrayAdapter<String> mAdapter;
    private Spinner mItemTypeSpinner;
    
    public FilterByItemTypeComponent(FilterFragment parentFragment, 
            View rootView, 
            Bundle savedInstanceState) {
        
        super(parentFragment, rootView, savedInstanceState);

        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_filter_by_item_type, 
                parentLayout, 
                true);
        
        // Builds the labels before the adapter is created, since the adapter is given mItemTypes.
        setupItemTypes();
        
        mAdapter = new ArrayAdapter<String>(getBaseActivity(), android.R.layout.simple_list_item_1, mItemTypes);        
        
        mItemTypeSpinner = (Spinner) rootView.findViewById(R.id.item_type_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mItemTypeSpinner.setAdapter(mAdapter);
        mItemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // The list is complete at construction, so the restored position can be selected right
        // away.
        mItemTypeSpinner.setSelection(mItemTypeIndex);
    }

    public void setupItemTypes() {
        mItemTypes = new ArrayList<String>();
        // Translates each label in list order, keeping mItemTypes aligned with TYPE_IDS.
        for (Integer resId: TRANSLATION_RES_IDS) {
            mItemTypes.add(getConfig().t(resId));
        }
    }
    
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mItemTypeIndex = savedInstanceState.getInt(ITEM_TYPE_INDEX, -1);
        }
        if(mItemTypeIndex == -1) {
            // Maps the stored type id back to its position. For DbConstants.TYPE_EVENT indexOf
            // gives 2, and for an id not in TYPE_IDS it gives -1.
            mItemTypeIndex = TYPE_IDS.indexOf(getItemOptions().getTypeId());
        }        
    }
    
    @Override
    public void saveState(Bundle outState) {
        outState.putInt(ITEM_TYPE_INDEX, mItemTypeIndex);
    }    

    @Override
    public void save() {
        // Both values come from the same position, so the id and its translated label always
        // match.
        getItemOptions().setTypeId(TYPE_IDS.get(mItemTypeIndex));
        getItemOptions().setTypeName(mItemTypes.get(mItemTypeIndex));
    }
    
    public ItemOptions getItemOptions() {
        return (ItemOptions) getOptions();
    }

    @Override
    public void clear() {
    }
    
}
