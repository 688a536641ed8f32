package com.galvotor.db;

import java.util.List;

/**
 * A query result read row by row through a cursor position. Getters read the current row.
 */
public interface DbRowSet {
    String[] getColumnNames();

    int getCount();

    String getString(String columnName);

    Long getLong(String columnName);

    Integer getInt(String columnName);

    void moveToFirst();

    /**
     * Walk the rows with moveToFirst, then moveToNext until this returns true.
     */
    boolean isAfterLast();

    void moveToNext();

    void moveTo(int position);

    void cleanup();

    DbRow getFirstRow();

    DbRow getRow();

    List<DbRow> getRows();
}
