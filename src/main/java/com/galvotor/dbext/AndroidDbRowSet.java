/*
 * Exposes an Android Cursor through the DbRowSet interface. Callers can step through rows
 * themselves with moveToFirst, moveToNext and isAfterLast, read each row with getRow or the typed
 * getters, and then call cleanup. They can instead call getRows or getFirstRow, which walk the
 * cursor and close it, so the set cannot be used afterwards. rowFromCursor copies each row into a
 * DbRow map.
 */
package com.galvotor.dbext;

import android.database.Cursor;

import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;

import java.util.ArrayList;
import java.util.List;

public class AndroidDbRowSet implements DbRowSet {

    private Cursor cursor;

    public AndroidDbRowSet(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public String getString(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        // A column missing from the cursor gives null rather than an error. The same holds for
        // getLong and getInt.
        return index != -1 ? cursor.getString(index) : null;
    }

    @Override
    public Long getLong(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index != -1 ? cursor.getLong(index) : null;
    }

    @Override
    public Integer getInt(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index != -1 ? cursor.getInt(index) : null;
    }

    @Override
    public DbRow getFirstRow() {
        // Reads the first row only. An empty cursor gives null. The cursor is always closed
        // afterwards.
        DbRow row = null;
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            row = rowFromCursor(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return row;
    }

    public static DbRow rowFromCursor(Cursor cursor) {
        return rowFromCursor(new DbRow(), cursor);
    }

    public static DbRow rowFromCursor(DbRow row, Cursor cursor) {
        // The row is cleared first, so a reused DbRow holds only the columns of the current cursor
        // position.
        row.clear();
        for (String columnName : cursor.getColumnNames()) {
            int index = cursor.getColumnIndex(columnName);
            // Integers are stored as Long whatever their width, SQL NULL as a null entry and text
            // as String. Float and blob columns are skipped, so they never appear in the row.
            switch (cursor.getType(index)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    row.put(columnName, cursor.getLong(index));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    row.put(columnName, null);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    row.put(columnName, cursor.getString(index));
                    break;
                default:
                    break;
            }
        }
        return row;
    }

    @Override
    public DbRow getRow() {
        // Reads the current position without moving, so the caller must already have put the
        // cursor on a row.
        return rowFromCursor(cursor);
    }

    @Override
    public List<DbRow> getRows() {
        List<DbRow> rows = new ArrayList<DbRow>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            rows.add(rowFromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return rows;
    }

    @Override
    public void moveToFirst() {
        cursor.moveToFirst();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public void moveToNext() {
        cursor.moveToNext();
    }

    @Override
    public void moveTo(int position) {
        cursor.moveToPosition(position);
    }

    @Override
    public void cleanup() {
        cursor.close();
    }
}
