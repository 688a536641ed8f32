/*
 * Wraps an Android ContentValues behind the ColumnValues interface and forwards each typed put and
 * putNull straight to it. The content provider code later unwraps it through getContentValues to
 * build inserts and updates.
 */
package com.galvotor.dbext;

import android.content.ContentValues;

import com.galvotor.db.ColumnValues;

public class AndroidColumnValues implements ColumnValues {

    private ContentValues mContentValues;

    public AndroidColumnValues() {
        mContentValues = new ContentValues();
    }

    /**
     * Returns the backing map itself, so later puts on this object also show in what was returned.
     */
    public ContentValues getContentValues() {
        return mContentValues;
    }

    @Override
    public void put(String columnName, String value) {
        mContentValues.put(columnName, value);
    }

    @Override
    public void put(String columnName, Integer value) {
        mContentValues.put(columnName, value);
    }

    @Override
    public void put(String columnName, Long value) {
        mContentValues.put(columnName, value);
    }

    @Override
    public void putNull(String columnName) {
        mContentValues.putNull(columnName);
    }

    @Override
    public void put(String columnName, Boolean value) {
        mContentValues.put(columnName, value);
    }
}
