package com.galvotor.db;

/**
 * Column values of one row to write, made by DbHelper.newColumnValues.
 */
public interface ColumnValues {
    void put(String columnName, String value);

    void put(String columnName, Integer value);

    void put(String columnName, Long value);

    void put(String columnName, Boolean value);

    /**
     * Sets the column to NULL in the row to be written.
     */
    void putNull(String columnName);
}
