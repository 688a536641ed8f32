/*
 * Keeps one SQLiteOpenHelper per database name for conference databases. It builds, upgrades or
 * clears their schema from the statement lists in ConferenceDatabase. Each list runs inside one
 * transaction. If any statement throws, setTransactionSuccessful is skipped and endTransaction
 * rolls the whole list back.
 */
package com.galvotor.dbext;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.db.gen.ConferenceDatabase;

import java.util.HashMap;

public class ConferenceSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_PATH = "";

    /**
     * Cache keyed by database name. Nothing in this class removes entries.
     */
    private static HashMap<String, ConferenceSQLiteOpenHelper> sInstances =
            new HashMap<String, ConferenceSQLiteOpenHelper>();

    public ConferenceSQLiteOpenHelper(Context context, String dbName) {
        super(context, DB_PATH + dbName, null, 1020);
    }

    public static ConferenceSQLiteOpenHelper getInstance(Context context, String dbName) {
        ConferenceSQLiteOpenHelper db = sInstances.get(dbName);
        // A helper is built only on the first request for a name. Later calls get that same helper
        // back, even when they pass a different Context.
        if (db == null) {
            db = new ConferenceSQLiteOpenHelper(context, dbName);
            sInstances.put(dbName, db);
        }
        return db;
    }

    /**
     * Adds or replaces the cached helper for a name, so later getInstance calls return db instead
     * of building a new one.
     */
    public static void setInstance(String dbName, ConferenceSQLiteOpenHelper db) {
        sInstances.put(dbName, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops everything and recreates the schema, so stored rows are lost
        // rather than migrated.
        dropDatabase(db);
        onCreate(db);
    }

    public void resetDatabase() {
        // The database is closed afterwards, and a later getWritableDatabase call through the
        // helper reopens it.
        SQLiteDatabase db = getWritableDatabase();
        deleteDatabase(db);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (String sql : ConferenceDatabase.CREATE_STATEMENTS) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void dropDatabase(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (String sql : ConferenceDatabase.DROP_STATEMENTS) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteDatabase(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (String sql : ConferenceDatabase.DELETE_STATEMENTS) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
