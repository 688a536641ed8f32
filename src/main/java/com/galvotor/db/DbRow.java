package com.galvotor.db;

import java.util.HashMap;

/**
 * One row of a result, column name to value. The getters cast the stored value.
 */
public class DbRow extends HashMap<String, Object> {

    public String getString(String columnName) {
        Object value = get(columnName);
        return value == null ? null : value.toString();
    }

    /**
     * This is a cast, not a conversion: a stored Integer throws ClassCastException. Null returns
     * null.
     */
    public Long getLong(String columnName) {
        return (Long) get(columnName);
    }

    public Integer getInt(String columnName) {
        return (Integer) get(columnName);
    }
}
