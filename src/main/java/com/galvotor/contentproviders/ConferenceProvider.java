/*
 * Exposes SQLite tables as content URIs, where the first path segment names the table. The db_id
 * and db_name query parameters choose between a per-conference database and the shared app
 * database. Every query parameter is also handed to QueryBuilder as a filter. Conference-database
 * access requires the URI's session_id to match the one stored in the account's user data;
 * rejected URIs yield null or -1. Read-only files under the app's files directory are also served,
 * and applyBatch runs operations in one transaction.
 */
package com.galvotor.contentproviders;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.galvotor.config.ZAccountManager;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConferenceProvider extends ContentProvider {
    public static final String AUTHORITY = "com.galvotor.software.contentproviders.ConferenceProvider";
    public static final String DB_ID_PARAM = "db_id";
    public static final String DB_NAME_PARAM = "db_name";
    public static final String SESSION_ID_PARAM = "session_id";
    private static final String TAG = "ConferenceProvider1";
    private static final String PATH_TILES = "tiles";
    private static final String PATH_BANNERS = "banners";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri TILES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TILES).build();
    public static final Uri BANNERS_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BANNERS).build();

    /**
     * Defaults to the conference database.
     */
    public static Uri tableUri(String tableName) {
        return tableUri("conference", tableName);
    }

    public static Uri tableUri(String databaseName, String tableName) {
        return BASE_CONTENT_URI.buildUpon()
                .appendPath(tableName)
                .appendQueryParameter(DB_ID_PARAM, databaseName)
                .build();
    }

    /**
     * Later segments, such as an appended row id, are ignored; a URI with no path segment throws
     * IndexOutOfBoundsException.
     */
    public static String tableNameFromUri(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Every parameter, including db_id, db_name and session_id, is copied as a string; for a
     * repeated name, getQueryParameter gives the first value.
     */
    public static Map<String, Object> queryParams(Uri uri) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        File filesDir = getContext().getFilesDir();
        // The URI path is resolved under the files directory, so /tiles/a.png maps to
        // filesDir/tiles/a.png.
        File assetsPath = new File(filesDir, uri.getPath());
        ParcelFileDescriptor parcel = null;
        // Paths that resolve outside the files directory, for example through "..", get no
        // descriptor.
        if (!isInsideDirectory(filesDir, assetsPath)) {
            Log.e(TAG, "Error finding: " + assetsPath.getAbsolutePath());
            return parcel;
        }
        try {
            parcel = ParcelFileDescriptor.open(assetsPath,
                    ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error finding: " + assetsPath.getAbsolutePath() + "\n" + e.toString());
        }

        return parcel;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * stops a sibling such as files2/x from matching base files, and it also rejects the base
     * directory itself.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    public SQLiteOpenHelper getDb(Uri uri) {
        SQLiteOpenHelper db;

        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        // An empty or "conference" db_id opens the conference database named by db_name, which may
        // be absent. Any other db_id value opens the shared database and is otherwise unused.
        if (TextUtils.isEmpty(dbId) || dbId.equals("conference")) {
            String dbName = uri.getQueryParameter(DB_NAME_PARAM);
            db = ConferenceSQLiteOpenHelper.getInstance(getContext(), dbName);
        } else {
            db = GalvotorSQLiteOpenHelper.getInstance(getContext());
        }

        return db;
    }

    public SQLiteDatabase getWritableDatabase(Uri uri) {
        return getDb(uri).getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase(Uri uri) {
        return getDb(uri).getReadableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public boolean isValidUri(Uri uri) {
        boolean isValid;

        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        // Shared-database URIs are always accepted. Conference-database URIs need a non-empty
        // db_name and a session_id equal to the account's stored one.
        if (!TextUtils.isEmpty(dbId) && !dbId.equals("conference")) {
            isValid = true;
        } else {
            String dbName = uri.getQueryParameter(DB_NAME_PARAM);
            if (TextUtils.isEmpty(dbName)) {
                isValid = false;
            } else {
                String sessionId = uri.getQueryParameter(SESSION_ID_PARAM);
                // An absent value on either side is compared as an empty string.
                if (sessionId == null) {
                    sessionId = "";
                }

                // A new wrapper reads the current account's user data on each check; with no
                // account, the stored value is null.
                String userSessionId = new ZAccountManager(getContext()).
                        getUserData("session_id");
                if (userSessionId == null) {
                    userSessionId = "";
                }

                isValid = sessionId.equals(userSessionId);
            }
        }

        return isValid;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results;
        // A null or empty list returns null rather than an empty array.
        if (operations == null || operations.isEmpty()) {
            results = null;
        } else {
            // The transaction is opened on the database chosen by the first operation's URI. Each
            // operation runs through this provider and can refer back to earlier results by index.
            final SQLiteDatabase db = getWritableDatabase(operations.get(0).getUri());
            db.beginTransaction();
            try {
                final int size = operations.size();
                results = new ContentProviderResult[size];
                for (int i = 0; i < size; i++) {
                    results[i] = operations.get(i).apply(this, results, i);
                }
                // Reached only after every operation applied. If any one throws, endTransaction
                // rolls back all of them.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        return results;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor;
        // A rejected URI yields a null cursor instead of throwing.
        if (!isValidUri(uri)) {
            cursor = null;
        } else {
            SQLiteDatabase db = getReadableDatabase(uri);
            // Rows are filtered by the URI's query parameters through QueryBuilder, and projection
            // picks the columns.
            QueryBuilder qb = QueryBuilder.forTable(tableNameFromUri(uri), projection, queryParams(uri));
            final SqlQuery query = qb.getSqlQuery();
            cursor = db.rawQuery(query.toSql(), query.getSelectionArgsArray());
            if (cursor != null) {
                // Observers notified on this URI can re-query the cursor.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        if (isValidUri(uri)) {
            SQLiteDatabase db = getWritableDatabase(uri);
            // replaceOrThrow replaces a row that conflicts on a unique key and throws SQLException
            // on other failures. A row id of 7 gives a URI ending in /sessions/7 that keeps the
            // original query parameters.
            long rowId = db.replaceOrThrow(tableNameFromUri(uri), null, values);
            insertUri = ContentUris.withAppendedId(uri, rowId);
        }

        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (!isValidUri(uri)) {
            // -1 marks a rejected URI, distinct from 0 rows deleted.
            count = -1;
        } else {
            SQLiteDatabase db = getWritableDatabase(uri);
            count = db.delete(tableNameFromUri(uri), selection, selectionArgs);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        if (!isValidUri(uri)) {
            // As in delete, -1 means the URI was rejected, not that nothing matched.
            count = -1;
        } else {
            SQLiteDatabase db = getWritableDatabase(uri);
            count = db.update(tableNameFromUri(uri), values, selection, selectionArgs);
        }

        return count;
    }
}
