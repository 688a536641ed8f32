package com.galvotor.fragments;

import com.galvotor.db.querybuilders.EventQueryBuilder;

/**
 * Meetings still to come that are not declined or pending
 * (EventQueryBuilder.QUERY_TYPE_UPCOMING_MEETINGS); the home upcoming meetings card opens it.
 */
public class MeetingUpcomingListFragment extends MeetingListFragment {
    @Override
    public int getQueryType() {
        // Only the query type differs. All list behaviour comes from MeetingListFragment.
        return EventQueryBuilder.QUERY_TYPE_UPCOMING_MEETINGS;
    }
}
