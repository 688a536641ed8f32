/*
 * Lists conference sessions through the base event list, choosing a query type from the search
 * terms, tags and track, and running SyncEventsTask on refresh. After a load with no filters and
 * the default sort, it counts upcoming top-level sessions with a direct content-provider query and
 * scrolls so the first upcoming session is in view. A flag saved in instance state limits this to
 * one jump until the flag is reset.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncEventsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Tag;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.List;

public class SessionListFragment extends BaseEventListFragment
{
    private static final String JUMP_TO_CURRENT_SESSION = "jump_to_current_session";
    /**
     * True on a fresh create; after a restore it takes the saved value, or false if the key is
     * missing.
     */
    private boolean jumpToCurrentSession = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            jumpToCurrentSession = savedInstanceState.getBoolean(JUMP_TO_CURRENT_SESSION, false);
        }
    }

    @Override
    public String getScreenName()
    {
        return "/event";
    }

    /**
     * Any search terms keep QUERY_TYPE_SESSIONS. Without terms, top-level sessions are used when
     * there are no tags and the track id is -1, or when the conference hides event children on
     * filter.
     */
    @Override
    public int getQueryType()
    {
        List<Tag> tags = getEventOptions().getTags();
        long trackId = getEventOptions().getTrackId();
        int queryType = EventQueryBuilder.QUERY_TYPE_SESSIONS;

        if (TextUtils.isEmpty(getEventOptions().getTerms()))
        {
            if ((tags == null || tags.isEmpty()) && trackId == -1) {
                queryType = EventQueryBuilder.QUERY_TYPE_PARENT_SESSIONS;
            } else if (getConfig().getConference().hideEventChildrenOnFilter()) {
                queryType = EventQueryBuilder.QUERY_TYPE_PARENT_SESSIONS;
            }
        }

        return queryType;
    }

    @Override
    public void refreshData()
    {
        DataSyncTask task = new SyncEventsTask(getConfig());
        runDataSyncTask(task);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean(JUMP_TO_CURRENT_SESSION, jumpToCurrentSession);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        super.onLoadFinished(loader, data);

        // The jump needs a non-empty result, no applied filters, sort index 0 and the flag still
        // set.
        if (data != null && data.getCount() > 0
                && !getEventOptions().areFiltersApplied()
                && getEventOptions().getSortIndex() == 0
                && jumpToCurrentSession) {
            // Scroll to the first upcoming session only once.
            jumpToCurrentSession = false;
            // Total rows in the loaded list, compared below with the number of upcoming sessions.
            final int allCount = data.getCount();

            Uri uri = ConferenceProvider.tableUri("events");
            // parent_id 0 limits the count to top-level upcoming sessions.
            uri = UriUtils.appendParameter(uri, "query_type", EventQueryBuilder.QUERY_TYPE_UPCOMING_SESSIONS);
            uri = UriUtils.appendParameter(uri, "parent_id", 0);
            uri = getOptions().buildUri(uri);

            // A synchronous count query; its cursor is closed after its single value is read.
            Cursor countCursor = getContext().getContentResolver().query(uri, new String[]{"count(*)"}, null, null, null);
            int upcomingCount = 0;

            if (countCursor != null) {
                countCursor.moveToFirst();

                while (!countCursor.isAfterLast()) {
                    upcomingCount = countCursor.getInt(0);
                    countCursor.moveToNext();
                }

                countCursor.close();
            }

            // The target position assumes upcoming sessions fill the end of the list. With 250
            // rows and 40 upcoming, position 210 is over 100, so setSelection jumps straight
            // there; with 30 and 10, position 20 is reached with a smooth scroll. If all sessions
            // are upcoming, no scrolling happens.
            if (allCount > upcomingCount) {
                int position = allCount - upcomingCount;

                if (position > 100) {
                    getListView().setSelection(position);
                } else {
                    getListView().smoothScrollToPosition(position);
                }
            }
        }
    }
}
