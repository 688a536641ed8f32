/*
 * Reuses the exhibitor list rows for sponsors and changes only how section headers are labelled.
 * With sort index 0, rows are grouped by their "sponsorship_name" column, falling back to the base
 * mNoneValue when it is empty or null; every other index gives no header.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class SponsorListAdapter extends ExhibitorListAdapter {
    private int mSortIndex;

    public SponsorListAdapter(Context context, Cursor cursor, int flags,
            int sortIndex, boolean showSectionHeader) {
        super(context, cursor, flags, sortIndex, showSectionHeader);

        mSortIndex = sortIndex;
    }

    @Override
    public String getSectionHeaderValue(Cursor cursor) {
        String headerValue;

        switch (mSortIndex) {
            case 0:
                headerValue = cursor.getString(cursor.getColumnIndex("sponsorship_name"));

                if (TextUtils.isEmpty(headerValue))
                    headerValue = mNoneValue;
                break;
            default:
                headerValue = null;
                break;
        }

        return headerValue;
    }
}
