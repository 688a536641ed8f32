/*
 * Builds an event list on BaseCursorAdapter, where sortIndex picks what the sections group by:
 * start date, first letter of the title, or track. Section-start rows use a layout with an
 * event_header text view. Every row, header or not, is filled by an EventDataBinder. Start dates
 * become header text in the timezone given to the constructor.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.util.DateUtils;

public class EventListAdapter extends BaseCursorAdapter
{
    private static final String TAG = "EventListAdapter";

    private String mTimezone;
    private EventDataBinder mBinder;
    private int mSortIndex;

    public EventListAdapter(
            Context context,
            Cursor cursor,
            int flags,
            int sortIndex,
            boolean showSectionHeaders,
            String timezone
    )
    {
        super(context, cursor, flags, showSectionHeaders);

        mBinder = new EventDataBinder(context.getApplicationContext());
        mSortIndex = sortIndex;
        mTimezone = timezone;
    }

    @Override
    public String getSectionHeaderValue(Cursor cursor)
    {
        String result;

        // Headers appear only where neighbouring values change, so the cursor should be sorted the
        // way sortIndex says. Example with sortIndex 1: titles Apple, avocado, Banana put a B
        // header on Banana only, since A and a match and row 0 never gets one.
        switch (mSortIndex)
        {
            case 0:
                String start = cursor.getString(cursor.getColumnIndex("start"));
                // Case 0 groups by the long form of the start date, so all events on one day share
                // a header.
                result = DateUtils.getLongDateFromXmlTime(start, mTimezone);
                break;
            case 1:
                result = getInitialOrNone(cursor, "title");
                break;
            case 2:
                // A missing or empty track falls back to the none label, so events without a track
                // share one section.
                result = cursor.getString(cursor.getColumnIndex("track"));
                if (TextUtils.isEmpty(result))
                    result = mNoneValue;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }


    @Override
    public void bindListItemView(View view, Context context, Cursor cursor)
    {
        mBinder.bindListItem(view, context, cursor);
    }

    @Override
    public View newListItemView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(R.layout.list_item_event, parent, false);
    }

    @Override
    public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent)
    {
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_event_with_header, parent, false);
        View header = rootView.findViewById(R.id.event_header);
        header.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Click on headers does nothing.
            }
        });

        return rootView;
    }

    @Override
    public void bindSectionHeaderView(View view, Context context, Cursor cursor)
    {
        setupHeader(cursor, view);
    }

    public void setupHeader(Cursor cursor, View headerView)
    {
        TextView eventHeader = (TextView)headerView.findViewById(R.id.event_header);
        // The text comes from the row the cursor is on now, which must be the first row of the
        // section.
        eventHeader.setText(getSectionHeaderValue(cursor));
    }
}
