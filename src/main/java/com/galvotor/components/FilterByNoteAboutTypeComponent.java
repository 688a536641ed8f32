/*
 * Lets the user pick, from a spinner, what kind of item a note is about, and writes that choice
 * into the note options. The constructor first restores the chosen index from saved state, or else
 * from the options' current about-type id. It then inflates the layout, builds the translated
 * labels and selects that index. Selection callbacks only update the index. save() turns the index
 * into a type id and a label through the two parallel lists, and saveState() keeps the index
 * across recreation.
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
import com.galvotor.options.NoteOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterByNoteAboutTypeComponent extends FilterComponent {
    /**
     * Spinner positions, the saved index and positions in both lists share one numbering, so
     * reordering one list without the other changes which id save() writes.
     */
    private static final List<Integer> TYPE_IDS = new ArrayList<>();
    private static final List<Integer> TRANSLATION_RES_IDS = new ArrayList<>();

    // Each type id pairs with the translation at the same index
    static {
        // Id 0 pairs with the R.string.all label, so an about-type id of 0 in the options maps
        // back to position 0.
        TYPE_IDS.add(0);
        TYPE_IDS.add(DbConstants.TYPE_USER);
        TYPE_IDS.add(DbConstants.TYPE_EVENT);
        TYPE_IDS.add(DbConstants.TYPE_EXHIBITOR);
        TYPE_IDS.add(DbConstants.TYPE_POSTER);
        TYPE_IDS.add(DbConstants.TYPE_MEETING);

        TRANSLATION_RES_IDS.add(R.string.all);
        TRANSLATION_RES_IDS.add(R.string.user_one);
        TRANSLATION_RES_IDS.add(R.string.event_one);
        TRANSLATION_RES_IDS.add(R.string.exhibitor_one);
        TRANSLATION_RES_IDS.add(R.string.poster_one);
        TRANSLATION_RES_IDS.add(R.string.meeting_one);
    }

    private static final String ITEM_TYPE_INDEX = "ITEM_TYPE_INDEX";

    private Spinner mItemTypeSpinner;
    private ArrayAdapter<String> mAdapter;
    /**
     * -1 means no index is known yet; restoreState replaces it before the spinner is built.
     */
    private int mItemTypeIndex = -1;
    private List<String> mItemTypes;

    public FilterByNoteAboutTypeComponent(FilterFragment parent, View rootView, Bundle savedInstanceState) {
        super(parent, rootView, savedInstanceState);
        // The index is resolved before any views exist, so it is ready for the setSelection call
        // at the end of the constructor.
        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        inflater.inflate(R.layout.component_filter_by_item_type, parentLayout, true);

        setupItemTypes();
        // The adapter is backed by mItemTypes, so setupItemTypes must run first or the list would
        // still be null.
        mAdapter = new ArrayAdapter<String>(getBaseActivity(), android.R.layout.simple_list_item_1, mItemTypes);

        mItemTypeSpinner = (Spinner) rootView.findViewById(R.id.item_type_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mItemTypeSpinner.setAdapter(mAdapter);

        mItemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into TYPE_IDS and mItemTypes because the adapter lists
                // labels in TRANSLATION_RES_IDS order.
                mItemTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mItemTypeSpinner.setSelection(mItemTypeIndex);
    }

    @Override
    public void clear() {

    }

    public void setupItemTypes() {
        mItemTypes = new ArrayList<String>();

        for (Integer item : TRANSLATION_RES_IDS) {
            // Each resource id is translated through the config, giving one label per spinner
            // position.
            mItemTypes.add(getConfig().t(item));
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields -1, which falls through to the options lookup below.
            mItemTypeIndex = savedInstanceState.getInt(ITEM_TYPE_INDEX, -1);
        }

        if (mItemTypeIndex == -1) {
            // Maps the stored id back to its position; for example, DbConstants.TYPE_EVENT sits at
            // index 2 of TYPE_IDS.
            mItemTypeIndex = TYPE_IDS.indexOf(getNoteOptions().getAboutTypeId());
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(ITEM_TYPE_INDEX, mItemTypeIndex);
    }

    @Override
    public void save() {
        // The id and the label are read at the same index, so the stored type name always matches
        // the stored id.
        getNoteOptions().setAboutTypeId(TYPE_IDS.get(mItemTypeIndex));
        getNoteOptions().setTypeName(mItemTypes.get(mItemTypeIndex));
    }

    public NoteOptions getNoteOptions() {
        // The cast relies on the parent fragment supplying NoteOptions; any other Options type
        // would throw ClassCastException here.
        return (NoteOptions) getOptions();
    }
}
