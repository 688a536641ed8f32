/*
 * Lists posters from a cursor and leaves the row content to a binder built with the application
 * context. It also supplies the section header text used by the base cursor adapter. The sort
 * index fixed at construction decides how rows are grouped: by title initial, by group names, by
 * institution, or by institution and location together; any other index gives no header. Header
 * rows inflate a layout that holds both the header and the poster item, and bindSectionHeaderView
 * fills the header with the same value used for grouping.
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
import com.galvotor.api.utils.StringUtils;
import com.galvotor.binders.PosterDataBinder;

import java.util.ArrayList;
import java.util.List;

public class PosterListAdapter extends BaseCursorAdapter {
    private static final String TAG = "PosterListAdapter";

    private PosterDataBinder mBinder;

    /**
     * Picks the case in getSectionHeaderValue; the values handled here are 0 to 3.
     */
    private int mSortIndex;

    public PosterListAdapter(Context context, Cursor cursor, int flags,
            int sortIndex, boolean showSectionHeaders) {
        super(context, cursor, flags, showSectionHeaders);

        mSortIndex = sortIndex;
        mBinder = new PosterDataBinder(context.getApplicationContext());
    }

    @Override
    public void bindListItemView(View view, Context context, Cursor cursor) {
        mBinder.bindListItem(view, context, cursor);
    }

    @Override
    public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_poster, parent, false);
    }

    /*
     * Sort/section header stuff
     */

    @Override
    public String getSectionHeaderValue(Cursor cursor) {
        String sectionHeader;

        switch (mSortIndex) {
            case 0:
                // Groups by the first character of the title. An empty or null title falls back
                // to mNoneValue.
                sectionHeader = getInitialOrNone(cursor, "title");
                break;
            case 1:
                // The whole "group_names" value is used as the header text; it is not split into
                // single groups.
                sectionHeader = cursor.getString(cursor.getColumnIndex("group_names"));

                if (TextUtils.isEmpty(sectionHeader))
                    sectionHeader = mNoneValue;
                break;
            case 2:
                sectionHeader = cursor.getString(cursor.getColumnIndex("institution"));

                if (TextUtils.isEmpty(sectionHeader))
                    sectionHeader = mNoneValue;
                break;
            case 3:
                // Institution and location are joined with ", ", so "Hall A" and "West Wing" give
                // "Hall A, West Wing". An empty join result falls back to mNoneValue.
                List<String> institutionLocationList = new ArrayList<String>();

                institutionLocationList.add(cursor.getString(cursor.getColumnIndex("institution")));
                institutionLocationList.add(cursor.getString(cursor.getColumnIndex("location")));
                sectionHeader = StringUtils.join(institutionLocationList, ", ");

                if (TextUtils.isEmpty(sectionHeader))
                    sectionHeader = mNoneValue;
                break;
            // Any other sort index returns null, which means the row has no header text.
            default:
                sectionHeader = null;
                break;
        }

        return sectionHeader;
    }

    @Override
    public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_poster_with_header, parent, false);

        View posterHeader = view.findViewById(R.id.poster_header);

        /*
         * No-op click listener so that clicks on the header are consumed
         * and don't reach the poster item.
         */
        posterHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
        TextView posterHeader = (TextView) view.findViewById(R.id.poster_header);

        posterHeader.setText(getSectionHeaderValue(cursor));
    }
}
