package com.galvotor.fragments;

import com.galvotor.db.querybuilders.EventQueryBuilder;

/**
 * The user's own sessions (EventQueryBuilder.QUERY_TYPE_MY_SESSIONS): my schedule without the
 * meetings.
 */
public class MyEventListFragment extends MyScheduleListFragment {
    @Override
    public int getQueryType() {
        // Only the query type differs from MyScheduleListFragment.
        return EventQueryBuilder.QUERY_TYPE_MY_SESSIONS;
    }
}
