/*
 * Reads a JDBC ResultSet fully into memory as a list of DbRow maps keyed by column name and
 * exposes them through a cursor-style position. Getters read the row at the current position, and
 * moveToFirst, moveToNext, moveTo and isAfterLast move and test that position. The ResultSet is
 * not kept, so the rows stay usable after it closes.
 */
package com.galvotor.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcDbRowSet implements DbRowSet {
    private List<DbRow> mResultList = new ArrayList<DbRow>();
    /**
     * No bounds check here; getters on an out-of-range position throw IndexOutOfBoundsException
     * from List.get.
     */
    private int mPosition = 0;
    private String[] columnNames;

    public JdbcDbRowSet(ResultSet rs) throws SQLException {
        ResultSetMetaData metaData = rs.getMetaData();
        Integer columnCount = metaData.getColumnCount();
        this.columnNames = new String[columnCount];

        while(rs.next()) {
            DbRow row = new DbRow();

            for(int i = 1; i <= columnCount; i ++) {
                String columnName = metaData.getColumnName(i);
                // Names are written only while reading rows, so for an empty result the array
                // keeps its length but holds only nulls.
                this.columnNames[i - 1] = columnName;
                row.put(columnName, rs.getObject(i));
            }
            this.mResultList.add(row);
        }
    }

    @Override
    public String[] getColumnNames() {
        return this.columnNames;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public String getString(String columnName) {
        DbRow row = mResultList.get(mPosition);
        return row.getString(columnName);
    }

    @Override
    public Long getLong(String columnName) {
        Long value;
        try{
            DbRow row =  mResultList.get(mPosition);
            value = row.getLong(columnName);
        } catch (ClassCastException e){
            value = this.getRow().getInt(columnName).longValue();
        }
        return value;
    }

    @Override
    public Integer getInt(String columnName) {
        DbRow row = mResultList.get(mPosition);
        return row.getInt(columnName);
    }

    @Override
    public void moveToFirst() {
        mPosition = 0;
    }

    @Override
    public boolean isAfterLast() {
        return mPosition >= mResultList.size();
    }

    @Override
    public void moveToNext() {
        mPosition++;
    }

    @Override
    public void moveTo(int position) {
        mPosition = position;
    }

    @Override
    public void cleanup()
    {
    }

    @Override
    public DbRow getFirstRow(){
        return mResultList.isEmpty() ? null : mResultList.get(0);
    }

    @Override
    public DbRow getRow(){
        return mResultList.isEmpty() ? null : mResultList.get(mPosition);
    }

    @Override
    public List<DbRow> getRows()
    {
        // The internal list is returned directly, so changes by the caller alter this row set.
        return mResultList;
    }
}
