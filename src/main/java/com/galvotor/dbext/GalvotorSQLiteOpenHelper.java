/*
 * Creates, upgrades and clears the galvotor.db schema using the statement lists in
 * GalvotorDatabase. Each list runs in a single transaction, which rolls back entirely if any
 * statement throws.
 */
package com.galvotor.dbext;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.db.gen.GalvotorDatabase;

/**
 * Single shared helper for galvotor.db, created lazily from the first context passed in.
 */
public class GalvotorSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "galvotor.db";

    /**
     * setInstance can swap the shared instance. Once one is stored, getInstance keeps returning it
     * and ignores the Context passed in.
     */
    private static GalvotorSQLiteOpenHelper sInstance = null;
    
    public GalvotorSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, 1020);
    }
    
    public static GalvotorSQLiteOpenHelper getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new GalvotorSQLiteOpenHelper(context);
        }
        return sInstance;
    }
    
    public static void setInstance(GalvotorSQLiteOpenHelper db) {
        sInstance = db;
    }
    
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change drops everything and recreates the schema, so existing rows are
        // discarded rather than migrated.
        dropDatabase(db);
        onCreate(db);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for(String sql : GalvotorDatabase.CREATE_STATEMENTS) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    public void resetDatabase() {
        // Runs the delete statements on the writable database and then closes it. A later
        // getWritableDatabase call reopens it.
        SQLiteDatabase db = getWritableDatabase();
        deleteDatabase(db);
        db.close();
    }

    public void dropDatabase(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for(String sql : GalvotorDatabase.DROP_STATEMENTS) {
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
            for(String sql : GalvotorDatabase.DELETE_STATEMENTS) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
