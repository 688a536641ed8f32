/*
 * Collects column values for a write in a HashMap, which getData returns live. A second put for
 * the same column overwrites the first. putNull stores the column as a key mapped to null, which
 * containsKey on that map tells apart from a column that was never set.
 */
package com.galvotor.db;

import java.util.HashMap;
import java.util.Map;

public class JdbcColumnValues implements ColumnValues {
    private Map<String, Object> mData = new HashMap<>();

    public Map<String, Object> getData() {
        return mData;
    }

    @Override
    public void put(String columnName, String value) {
        mData.put(columnName, value);
    }

    @Override
    public void put(String columnName, Integer value) {
        mData.put(columnName, value);
    }

    @Override
    public void put(String columnName, Long value) {
        mData.put(columnName, value);
    }

    @Override
    public void putNull(String columnName) {
        mData.put(columnName, null);
    }

    @Override
    public void put(String columnName, Boolean value) {
        mData.put(columnName, value);
    }
}
