/*
 * Fills each conference row from cursor columns with a logo, the name, an address built from the
 * subdomain, and a date range. Both dates are formatted in that conference's own timezone column.
 * The row id is kept as the view's tag.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.util.DateUtils;
import com.galvotor.util.IconLoader;

public class ConferenceListAdapter extends CursorAdapter
{
    private static final String TAG = "ConferenceListAdapter";

    private final LayoutInflater mInflater;
    private IconLoader mIconLoader;

    public ConferenceListAdapter(Context context, Cursor cursor, int flags)
    {
        super(context, cursor, flags);
        mInflater = LayoutInflater.from(context);
        mIconLoader = new IconLoader(context, R.drawable.default_conference_logo);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        //Calculate conference start/finish dates
        //Record the conference id in the view's tag

        Long conferenceId = cursor.getLong(cursor.getColumnIndex("_id"));
        String timezone = cursor.getString(cursor.getColumnIndex("timezone"));

        ImageView conferenceLogo = (ImageView) view.findViewById(R.id.conference_logo);
        String iconUri = cursor.getString(cursor.getColumnIndex("icon_uri"));
        mIconLoader.load(iconUri, conferenceLogo);

        TextView titleTextView = (TextView) view.findViewById(R.id.conference_title);
        titleTextView.setText(cursor.getString(cursor.getColumnIndex("name")));

        TextView subdomainTextView = (TextView) view.findViewById(R.id.conference_subdomain);
        String subdomain = cursor.getString(cursor.getColumnIndex("subdomain"));
        // The stored subdomain becomes a display host by appending a fixed domain suffix. A null
        // column would show the word null in front of that suffix.
        subdomain = subdomain + ".events.example";
        subdomainTextView.setText(subdomain);

        TextView dateTextView = (TextView) view.findViewById(R.id.conference_date);
        String startDate = cursor.getString(cursor.getColumnIndex("start"));
        String finishDate = cursor.getString(cursor.getColumnIndex("finish"));
        // The date line appears only when start and finish are both present, so a half range is
        // never shown. Each date is formatted as abbreviated month, day and four-digit year, and
        // the two are joined by a dash.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(finishDate))
        {
            startDate = DateUtils.formatDate(startDate, timezone, "MMM d, yyyy");
            finishDate = DateUtils.formatDate(finishDate, timezone, "MMM d, yyyy");
            // Visibility is set back to VISIBLE because a recycled row may have been hidden by an
            // earlier bind.
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(startDate + " - " + finishDate);
        }
        else
        {
            dateTextView.setVisibility(View.GONE);
        }

        view.setTag(conferenceId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return mInflater.inflate(R.layout.list_item_conference, parent, false);
    }
}
