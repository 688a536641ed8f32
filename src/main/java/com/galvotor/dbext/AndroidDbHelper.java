/*
 * Carries generic DbHelper calls out through the Android ContentResolver for one database, named
 * by dbID. AndroidDbOperation turns writes into ContentProviderOperations, which are applied as
 * one batch; after that, each named table's URI is notified. Single inserts instead go through
 * ContentResolver.insert to get the new row id. Reads build a table URI, attach constraints as URI
 * parameters and wrap the returned Cursor in an AndroidDbRowSet, which the caller must drain or
 * clean up to close the cursor.
 */
package com.galvotor.dbext;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidDbHelper implements DbHelper {

    private Config config;
    private String dbID;

    private final static String TAG = "AndroidDbHelper";

    public AndroidDbHelper(Config config, String dbID) {
        this.config = config;
        this.dbID = dbID;
    }

    public Config getConfig() {
        return config;
    }

    public String getDbID() {
        return dbID;
    }

    /**
     * Values must come from here, because AndroidDbOperation and processInsertOperation cast them
     * to AndroidColumnValues. Any other ColumnValues implementation fails with ClassCastException.
     */
    @Override
    public ColumnValues newColumnValues() {
        return new AndroidColumnValues();
    }

    @Override
    public void batchProcess(List<DbOperation> operations, String... notifyTables)
            throws Exception {
        ArrayList<ContentProviderOperation> cpOperations = new ArrayList<ContentProviderOperation>();  
        // Every operation is converted before anything is applied, so a conversion error throws
        // before the provider sees any of them.
        for (DbOperation operation : operations) {
            cpOperations.add(AndroidDbOperation.getContentProviderOperation(this, operation));
        }
        try {
            config.getContentResolver().applyBatch(
                    "com.galvotor.software.contentproviders.ConferenceProvider", cpOperations);
            // Listeners are told only after applyBatch returns. On failure the exception is logged
            // and rethrown, and no notification is sent.
            notifyChange(notifyTables);
        } catch (Exception e) {
            Log.v(TAG, e.toString(), e);
            throw e;
        }
    }

    @Override
    public void notifyChange(String... notifyTables) {
        if (notifyTables != null && notifyTables.length > 0) {
            // Each table gets its own URI notification. Passing false asks for no sync to the
            // network.
            for (String tableName : notifyTables) {
                Uri notifyUri = ConferenceProvider.tableUri(getDbID(), tableName);
                config.getContentResolver().notifyChange(notifyUri, null, false);
            }
        }
    }

    @Override
    public long processInsertOperation(DbOperation operation) throws Exception {
        ContentProviderOperation cpOperation = AndroidDbOperation.getContentProviderOperation(this,
                operation);
        Uri insertedRow = config.getContentResolver().insert(cpOperation.getUri(),
                ((AndroidColumnValues) operation.getValues()).getContentValues());
        // The row id is read from the last segment of the URI the provider returns, so a URI
        // ending in 42 gives 42. A non-numeric segment throws NumberFormatException.
        return Long.parseLong(insertedRow.getLastPathSegment());
    }

    @Override
    public void processOperation(DbOperation operation, String... notifyTables) throws Exception {
        // A single operation goes through batchProcess, so it gets the same notify-on-success and
        // rethrown-failure behaviour.
        List<DbOperation> operations = new ArrayList<DbOperation>();
        operations.add(operation);
        batchProcess(operations, notifyTables);
    }

    @Override
    public DbRowSet query(QueryBuilder queryBuilder) throws Exception {
        return null;
    }

    @Override
    public DbRowSet query(SqlQuery sqlQuery) throws Exception {
        return null;
    }

    @Override
    public DbRowSet query(String tableName, String[] parameters, Map<String, Object> constraints)
            throws Exception {
        ContentResolver contentResolver = config.getContext().getContentResolver();
        Uri contentUri = ConferenceProvider.tableUri(dbID, tableName);
        contentUri = config.buildUri(contentUri);
        contentUri = UriUtils.appendParameters(contentUri, constraints);
        // The columns in parameters form the projection. Selection and sort order stay null, so
        // any filtering comes only from the constraints carried in the URI.
        Cursor cursor = contentResolver.query(contentUri, parameters, null, null, null);
        return new AndroidDbRowSet(cursor);
    }
}
