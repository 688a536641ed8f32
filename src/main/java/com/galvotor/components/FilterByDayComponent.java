/*
 * Lets the user pick a conference day for event filtering through a spinner whose first entry
 * stands for all days. The selected position is kept in mDayIndex, which is restored from saved
 * state or from the current event options. A cursor loader for the conference's days fills the
 * list behind the spinner. save and clear write the chosen day back to the EventOptions, and
 * saveState keeps the position across recreation. Each loaded day gets an index equal to its
 * spinner position, so the index stored in the options doubles as a spinner position.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.ConferenceDay;
import com.galvotor.db.querybuilders.ConferenceDayQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.EventOptions;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;

public class FilterByDayComponent extends FilterComponent implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int CONFERENCE_DAYS_LOADER = 2;
    
    private static final String DAY_INDEX = "DAY_INDEX";

    /**
     * Spinner position of the chosen day. -1 means nothing has been restored yet, and restoreState
     * replaces it with the options' day index.
     */
    private int mDayIndex = -1;
    /**
     * The adapter wraps this very list, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<ConferenceDay> mConferenceDays = new ArrayList<>();
    private ArrayAdapter<ConferenceDay> mAdapter;
    private Spinner mDaySpinner;

    public FilterByDayComponent(FilterFragment parentFragment, View rootView, Bundle savedInstanceState) {
        super(parentFragment, rootView, savedInstanceState);

        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.component_filter_by_day, parentLayout, true);

        mAdapter = new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_list_item_1, mConferenceDays);
        mDaySpinner = (Spinner) rootView.findViewById(R.id.day_spinner);
        mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        mDaySpinner.setAdapter(mAdapter);

        mDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDayIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Adds the all-days entry before the loader runs, so position 0 exists even if no days
        // ever arrive.
        resetDays();

        getParentFragment().getLoaderManager().initLoader(CONFERENCE_DAYS_LOADER, null, this);
    }

    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mDayIndex = savedInstanceState.getInt(DAY_INDEX, -1);
        }
        if(mDayIndex == -1) {
            mDayIndex = getEventOptions().getConferenceDay().getIndex();
        }

        Log.v("Filter by day -------------------", "Day index = " + mDayIndex);
    }

    public void resetDays() {
        mConferenceDays.clear();
        mConferenceDays.add(ConferenceDay
                .getAllDaysItem(getConfig().t(R.string.day_all)));
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(DAY_INDEX, mDayIndex);
    }

    @Override
    public void save() {
        // Leaves the saved day as it is if mDayIndex is past the loaded days, for example before
        // the days load or a restored index from a larger set.
        if (mDayIndex >= 0 && mDayIndex < mConferenceDays.size()) {
            getEventOptions().setConferenceDay(mConferenceDays.get(mDayIndex));
        }
    }

    @Override
    public void clear() {
        // resetDays always puts the all-days entry first, so clearing selects every day.
        getEventOptions().setConferenceDay(mConferenceDays.get(0));
    }

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        long conferenceId = getConfig().getConferenceId();
        Uri uri = ConferenceProvider.tableUri("galvotor", "conference_days");
        uri = UriUtils.appendParameter(uri, "conference_id", conferenceId);
        return new CursorLoader(getBaseActivity(), uri,
                ConferenceDayQueryBuilder.DEFAULT_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        resetDays();

        // Numbering starts at 1 because position 0 holds the all-days entry. For three rows the
        // list becomes All, day 1, day 2, day 3, so an index of 2 selects the second loaded day.
        int index = 1;
        // On an empty cursor isAfterLast is already true, so only the all-days entry remains.
        data.moveToFirst();

        while(!data.isAfterLast()) {
            ConferenceDay day = new ConferenceDay();
            DbRowSet rowSet = new AndroidDbRowSet(data);
            day.setIndex(index++);
            day.initFromRowSet(rowSet);
            mConferenceDays.add(day);
            data.moveToNext();
        }

        Log.v("Filter by day -------------------", "Day index = " + mDayIndex);
        // Reapplies the restored index now that the days exist; before loading, the list held only
        // the all-days entry.
        mDaySpinner.setSelection(mDayIndex);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        resetDays();
        mAdapter.notifyDataSetChanged();
    }
    
}
