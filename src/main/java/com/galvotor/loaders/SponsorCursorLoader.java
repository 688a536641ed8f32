/*
 * A CursorLoader that, in the same background pass as the query, derives grid section headers from
 * the sponsorship_name column. A new section starts at each row whose name differs from the
 * previous row's, so only contiguous rows are grouped and the grouping depends on the sort order
 * the caller passes. getSections returns the sections of the latest load.
 */
package com.galvotor.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.galvotor.astickyheader.SimpleSectionedGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class SponsorCursorLoader extends CursorLoader {
    private List<SimpleSectionedGridAdapter.Section> mSections;

    public SponsorCursorLoader(Context context, Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        // Rebuilt on every load; getSections returns null before the first load.
        mSections = new ArrayList<>();

        // Starting from an empty name opens a section at the first row; names Gold, Gold, Silver
        // give sections (0, Gold) and (2, Silver).
        String lastSponsorshipName = "";

        Cursor c = super.loadInBackground();
        if (null != c) {
            c.moveToFirst();
            int i = 0;

            while (!c.isAfterLast()) {
                String currentSponsorshipName = c.getString(c.getColumnIndex("sponsorship_name"));
                if (!currentSponsorshipName.equals(lastSponsorshipName)) {
                    mSections.add(new SimpleSectionedGridAdapter.Section(i, currentSponsorshipName));
                    lastSponsorshipName = currentSponsorshipName;
                }

                i++;
                c.moveToNext();
            }
            // Rewinds so the consumer reads from the first row after the scan.
            c.moveToFirst();
        }

        return c;
    }

    public List<SimpleSectionedGridAdapter.Section> getSections() {
        return mSections;
    }
}
