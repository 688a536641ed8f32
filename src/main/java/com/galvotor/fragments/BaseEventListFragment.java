/*
 * Shared base for event lists. It loads events from the provider using a query type that
 * subclasses may override, shows them through an event list adapter with optional section headers,
 * and opens each tapped row as either an event or a meeting. Its options track the sort index,
 * tags, track and conference day, and getFilterFragment supplies an event filter fragment.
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
import com.galvotor.adapters.EventListAdapter;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.ConferenceDay;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.options.EventOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UriUtils;

public abstract class BaseEventListFragment extends BaseListFragment {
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

    public EventOptions getEventOptions() {
        return (EventOptions) getOptions();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Event event = (Event) v.findViewById(R.id.expander).getTag(R.id.tag_event);

        // The Event comes from the row's expander tag; only an isMeeting value of exactly 1 opens
        // the meeting screen, and any other value, including 0, opens the event screen.
        if (event.getIsMeeting() != 1) {
            getRouter().showEvent(id);
        } else {
            getRouter().showMeeting(id);
        }
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new EventFilterFragment();
    }

    @Override
    public void setupAdapter() {
        setAdapter(new EventListAdapter(getActivity(), null, 0,
                getOptions().getSortIndex(),
                canShowSectionHeaders(), getConfig().getConference().getTimezone()));
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("events");
        uri = UriUtils.appendParameter(uri, "query_type", getQueryType());
        return uri;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                EventQueryBuilder.SESSIONS_PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public Options initOptions() {
        return new EventOptions(getConfig(), ignoreCurrentDayCheck());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Headers are hidden for sort index 3 and for the index equal to the number of sort
        // options; with five options, for example, indices 3 and 5 hide them.
        return getOptions().getSortIndex() != 3 && getOptions().getSortIndex() != Event.SORT_OPTIONS.size();
    }

    /**
     * Subclasses return true to build EventOptions that ignore the current-day check.
     */
    public boolean ignoreCurrentDayCheck() {
        return false;
    }

    public int getQueryType() {
        return EventQueryBuilder.QUERY_TYPE_SESSIONS;
    }

    @Override
    public boolean areFiltersActive() {
        // Counts each selected tag, a track id other than -1, and a chosen day whose index is not
        // 0. Any count above zero means filters are active; for example, no tags, track 4 and day
        // index 0 give a count of 1, so the result is true.
        int numFilters = 0;

        numFilters += getOptions().getTags().size();

        if (getEventOptions().getTrackId() != -1) numFilters++;

        ConferenceDay day = getEventOptions().getConferenceDay();

        if (day != null && day.getIndex() != 0) numFilters++;

        return numFilters > 0;
    }
}
