/*
 * Shows a spinner of sort choices for one item type and stores the chosen index in the shared
 * options. The SortItem list depends on the type and on whether tracks or booths exist, so some
 * entries may be hidden. A relevance entry is appended when search terms are present or when the
 * stored index lies past the list. Hidden entries are skipped in the spinner, so SortItem helpers
 * convert between spinner positions and full-list indexes. mSortIndex holds a full-list index,
 * except during construction, when it is briefly a spinner position for setSelection.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Track;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.util.SortHelper;
import com.galvotor.util.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SortComponent extends FilterComponent {


    private static final String SORT_INDEX = "SORT_INDEX";
    private Spinner mSortSpinner;
    private ArrayAdapter<String> mAdapter;
    /**
     * -1 means unknown; restoreState replaces it from saved state or the options.
     */
    private int mSortIndex = -1;
    /**
     * Set from the search terms in restoreState and read by setupSortItems.
     */
    private boolean mShowSearchRelevanceItem;
    private ArrayList<SortItem> mSortItems = new ArrayList<>();

    public SortComponent(FilterFragment parent, View rootView, Bundle savedInstanceState, int itemType) {
        super(parent, rootView, savedInstanceState);

        // Must run before setupSortItems, since both mSortIndex and mShowSearchRelevanceItem
        // decide whether the relevance entry is added.
        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        inflater.inflate(R.layout.component_sort, parentLayout, true);

        setupSortItems(itemType);

        // Labels of visible entries only, in list order.
        final String[] items = SortItem.getVisibleDisplayValues(mSortItems);

        // When some items are hidden, spinner positions differ from sort item indexes
        if (items.length != mSortItems.size()) {
            // From here until the listener fires, mSortIndex is a spinner position rather than a
            // full-list index.
            mSortIndex = SortItem.getVisibleCheckedItem(mSortItems, mSortIndex);
        }

        // The adapter lists only visible labels, so its positions are spinner positions.
        mAdapter = new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_list_item_1, items);

        mSortSpinner = (Spinner) rootView.findViewById(R.id.sort_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mSortSpinner.setAdapter(mAdapter);

        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSortIndex = position;

                if (items.length != mSortItems.size()) {
                    // Converts back so that save() stores an index into the complete list, hidden
                    // entries included.
                    mSortIndex = SortItem.getActualCheckedItem(mSortItems, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When the spinner reports this selection, the listener above turns the position back into
        // a full-list index.
        mSortSpinner.setSelection(mSortIndex);
    }

    public void setupSortItems(int itemType) {
        mSortItems = new ArrayList<>();

        // An item type not listed here leaves the list empty, apart from a possible relevance
        // entry.
        switch (itemType) {
            case DbConstants.TYPE_ITEM:
                addSortItemsFromArray(mSortItems, SortHelper.getItemSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_CONFERENCE:
                addSortItemsFromArray(mSortItems, SortHelper.getConferenceSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_NOTE:
                addSortItemsFromArray(mSortItems, SortHelper.getNoteSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_USER:
                addSortItemsFromArray(mSortItems, SortHelper.getUserSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_EVENT:
                addSortItemsFromArray(mSortItems, SortHelper.getEventSortDisplayOptions(getConfig()));
                // With no tracks, the entry at index 2 is hidden but stays in the list, so later
                // entries keep their indexes.
                if (Track.count(getConfig()) == 0) {
                    SortItem sortItem = mSortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;
            case DbConstants.TYPE_EXHIBITOR:
                addSortItemsFromArray(mSortItems, SortHelper.getExhibitorSortDisplayOptions(getConfig()));
                // With no booths, the entry at index 1 is hidden in the same way.
                if (Booth.count(getConfig()) == 0) {
                    SortItem sortItem = mSortItems.get(1);
                    sortItem.setVisible(false);
                }
                break;
            case DbConstants.TYPE_SPONSOR:
                addSortItemsFromArray(mSortItems, SortHelper.getSponsorSortDisplayOptions(getConfig()));
                // Same booth check as for exhibitors, but it hides the entry at index 2 of the
                // sponsor options.
                if (Booth.count(getConfig()) == 0) {
                    SortItem sortItem = mSortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;
            case DbConstants.TYPE_POSTER:
                addSortItemsFromArray(mSortItems, SortHelper.getPosterSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_LEAD:
                addSortItemsFromArray(mSortItems, SortHelper.getLeadSortDisplayOptions(getConfig()));
                break;
            case DbConstants.TYPE_POST:
                addSortItemsFromArray(mSortItems, SortHelper.getPostTopicSortDisplayOptions(getConfig()));
                break;
        }

        // Relevance is appended last; for example, with four type entries and a stored index of 4,
        // it is added even without search terms, so the index still points at an entry.
        if (mShowSearchRelevanceItem || mSortIndex >= mSortItems.size()) {
            mSortItems.add(new SortItem(getConfig().t(R.string.relevance), true));
        }

    }

    public static void addSortItemsFromArray(List<SortItem> items, String[] array) {
        for (String value : array) {
            // Every string becomes a visible SortItem, in array order.
            items.add(new SortItem(value, true));
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields -1, which falls through to the options below.
            mSortIndex = savedInstanceState.getInt(SORT_INDEX, -1);
        }

        if (mSortIndex == -1) {
            mSortIndex = getOptions().getSortIndex();
        }

        // Any non-empty search terms enable the relevance entry.
        mShowSearchRelevanceItem = !TextUtils.isEmpty(getOptions().getTerms());
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(SORT_INDEX, mSortIndex);
    }

    @Override
    public void save() {
        // Stores the full-list index, not the spinner position.
        getOptions().setSortIndex(mSortIndex);
    }

    @Override
    public void clear() {

    }
}
