/*
 * Shows map rows from a cursor, each titled by its "name" column, and, through the base cursor
 * adapter's section support, can put a header above rows. The header text depends on the sort
 * index given at construction: with index 0, rows are grouped under the friendly name of their
 * "facet" column, and any other index gives no header value. Header rows use a separate layout
 * that holds the header and the item. The header and the list item both take their text from the
 * same cursor row.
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
import com.galvotor.db.models.ZMap;

public class MapListAdapter extends BaseCursorAdapter {
    private static final String TAG = "MapListAdapter";

    private final LayoutInflater mInflater;

    /**
     * Chooses the grouping rule in getSectionHeaderValue; only 0 has a rule here.
     */
    private int mSortIndex;

    public MapListAdapter(Context context, Cursor cursor, int flags,
            int sortIndex, boolean showSectionHeaders) {
        super(context, cursor, flags, showSectionHeaders);

        mInflater = LayoutInflater.from(context);
        mSortIndex = sortIndex;
    }

    @Override
    public void bindListItemView(View view, Context context, Cursor cursor) {
        TextView titleTextView = (TextView) view.findViewById(R.id.map_title);

        titleTextView.setText(cursor.getString(cursor.getColumnIndex("name")));
    }

    @Override
    public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.list_item_map, parent, false);
    }

    /*
     * Sort/section header stuff
     */

    @Override
    public String getSectionHeaderValue(Cursor cursor) {
        String sectionHeader;

        switch (mSortIndex) {
            case 0:
                String facet = cursor.getString(cursor.getColumnIndex("facet"));
                // Raw facet values are mapped through ZMap. An empty or null result falls back to
                // the base class's mNoneValue, so every row under sort 0 still gets a header
                // label.
                sectionHeader = ZMap.getFriendlyFacetName(facet);

                if (TextUtils.isEmpty(sectionHeader))
                    sectionHeader = mNoneValue;
                break;
            default:
                sectionHeader = null;
                break;
        }

        return sectionHeader;
    }

    @Override
    public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_map_with_header, parent, false);

        View mapHeader = view.findViewById(R.id.map_header);

        /*
         * No-op click listener so that clicks on the header are consumed
         * and don't reach the map item.
         */
        mapHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
        TextView mapHeader = (TextView) view.findViewById(R.id.map_header);

        mapHeader.setText(getSectionHeaderValue(cursor));
    }
}
