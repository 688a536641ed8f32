/*
 * Backs content URIs with one in-memory SQLite database whose three tables are created in
 * onCreate. Every call takes the URI's first path segment as the table name, so a URI whose path
 * starts with "events" reads and writes the events table. Projection, selection, arguments and
 * order go straight to SQLiteDatabase.
 */
package com.galvotor.fragments;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for the device's calendar provider (authority com.android.calendar), which
 * Robolectric lacks: its calendars, events and attendees tables in an in-memory database.
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        // create(null) opens a database with no file, so each new provider instance starts empty.
        mDb = SQLiteDatabase.create(null);
        // Only _id has a declared type, so SQLite stores other values as given; only the columns
        // listed here can be written.
        mDb.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name,"
                + " calendar_displayName, calendar_access_level, sync_events, visible, maxReminders,"
                + " calendar_timezone, _sync_id)");
        mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart, dtend, title, description,"
                + " eventLocation, calendar_id, eventTimezone, hasAttendeeData, _sync_id, customAppPackage,"
                + " customAppUri)");
        mDb.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, attendeeName, attendeeStatus,"
                + " attendeeRelationship, attendeeType, attendeeEmail, event_id)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the first path segment is used; any later segment, such as a row id, is ignored.
        // There is no grouping or having clause.
        return mDb.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id from insert is appended to the given URI; SQLiteDatabase.insert gives
        // -1 when the insert fails.
        return ContentUris.withAppendedId(uri, mDb.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return mDb.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return mDb.update(uri.getPathSegments().get(0), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
