/*
 * Shared base for the readers that turn API DTOs into DbOperation lists. It keeps the AppConfig
 * and offers factories for insert, replace and delete operations and for ColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

public class BaseReader {

    private AppConfig mConfig;

    public BaseReader(AppConfig config) {
        mConfig = config;
    }

    public DbOperation newInsertOperation(String table) {
        return DbOperation.newInsert(table);
    }

    public DbOperation newReplaceOperation(String table) {
        return DbOperation.newReplace(table);
    }

    public DbOperation newDeleteOperation(String table) {
        return DbOperation.newDelete(table);
    }

    public ColumnValues newColumnValues() {
        // Column values come from the config's database helper, so getDbHelper must return one
        // here.
        return mConfig.getDbHelper().newColumnValues();
    }

    public AppConfig getConfig() {
        return mConfig;
    }
}
