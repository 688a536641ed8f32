/*
 * Mirrors the conference schedule into a calendar owned by the configured account through the
 * Android calendar provider. A full sync deletes every event in that calendar and reinserts each
 * schedule event with its attendees, while syncEvent replaces one event matched by its _SYNC_ID.
 * The calendar's row id is found or created on first use and cached for the helper's lifetime.
 * Every provider call goes through sync-adapter URIs built from the Config's account.
 */
package com.galvotor.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.querybuilders.EventQueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarHelper {
    private static final String TAG = "CalendarHelper";

    public static final String[] CALENDAR_PROJECTION = new String[]{
        Calendars._ID
    };

    /**
     * Row id of the calendar, with -1 meaning not yet resolved; getCalendarId fills it once and
     * later calls reuse it without checking the provider again.
     */
    private long mCalendarId = -1;
    private Config mConfig;

    public CalendarHelper(Config config) {
        mConfig = config;
    }

    /**
     * Stored in Config; sync and the add/remove methods do not read this flag themselves.
     */
    public void setSyncFlag(boolean flag) {
        mConfig.setCalendarSyncFlag(flag);
    }

    public boolean isSyncable() {
        return mConfig.getCalendarSyncFlag();
    }

    public void sync() {
        syncEvents();
    }

    /**
     * Clearing first removes every row in the calendar, so reinserting the schedule does not
     * duplicate events from an earlier sync.
     */
    public void syncEvents() {
        clearCalendar();
        addEvents();
    }

    /**
     * Deletes by CALENDAR_ID only, so all events in this calendar go; getCalendarId here may
     * create the calendar if none exists yet.
     */
    public void clearCalendar() {
        String where = Events.CALENDAR_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(getCalendarId())};
        Uri uri = getEventsUri();
        ContentResolver contentResolver = mConfig.getContentResolver();

        contentResolver.delete(uri, where, selectionArgs);
    }

    @TargetApi(14)
    public void addEvents() {
        // Fetches every event of the schedule query type and inserts them one by one; an empty
        // result leaves the calendar empty after a clear.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_SCHEDULE);
        List<Event> events = Event.findAllByParams(mConfig, EventQueryBuilder.SESSIONS_PROJECTION, params);

        for(Event event : events) {
            addEvent(event);
        }
    }

    @TargetApi(14)
    public void addEvent(long eventId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_EVENTS);
        params.put("id", eventId);

        Event event = Event.findByParams(mConfig, EventQueryBuilder.SESSIONS_PROJECTION, params);
        addEvent(event);
    }

    /**
     * Inserts one event row and, for meetings, one attendee row per participant. Times are parsed
     * with the whole-second format in GMT, so EVENT_TIMEZONE is GMT to match those absolute
     * millis.
     */
    public void addEvent(Event event) {
        ContentResolver contentResolver = mConfig.getContentResolver();
        ContentValues contentValues = new ContentValues();

        contentValues.put(Events.DTSTART, DateUtils.getTimeMillisWithoutFraction(event.getStart()));
        contentValues.put(Events.DTEND, DateUtils.getTimeMillisWithoutFraction(event.getFinish()));
        contentValues.put(Events.TITLE, event.getTitle());
        contentValues.put(Events.DESCRIPTION, UIUtils.htmlToText(event.getContent()));
        contentValues.put(Events.EVENT_LOCATION, event.getLocation());
        contentValues.put(Events.CALENDAR_ID, getCalendarId());
        contentValues.put(Events.EVENT_TIMEZONE, "GMT");
        contentValues.put(Events.HAS_ATTENDEE_DATA, 1);
        // removeEvent matches on this value together with the calendar id.
        contentValues.put(Events._SYNC_ID, event.getId());
        // These two columns exist only from API 16, so older platforms get the event without the
        // app link.
        if(Build.VERSION.SDK_INT >= 16) {
            contentValues.put(Events.CUSTOM_APP_PACKAGE, "com.galvotor.software");
            contentValues.put(Events.CUSTOM_APP_URI, String.valueOf(event.getId()));
        }

        Uri eventUri = contentResolver.insert(getEventsUri(), contentValues);
        // The last segment of the returned URI is the provider's own event id, which attendee rows
        // must reference instead of the app's id.
        long eventId = Long.parseLong(eventUri.getLastPathSegment());

        // Only events whose meeting flag is 1 get attendee rows; each participant's state sets
        // both status and relationship.
        if(event.getIsMeeting() == 1) {
            List<EventParticipant> participants = Event.findParticipants(mConfig, event.getId());

            for(EventParticipant participant : participants) {
                ContentValues attendeeValues = new ContentValues();

                attendeeValues.put(Attendees.ATTENDEE_NAME, participant.getName());
                attendeeValues.put(Attendees.ATTENDEE_STATUS, getCalendarAttendeeStatus(participant.getState()));
                attendeeValues.put(Attendees.ATTENDEE_RELATIONSHIP, getCalendarAttendeeRelationship(participant.getState()));
                attendeeValues.put(Attendees.ATTENDEE_TYPE, Attendees.TYPE_REQUIRED);
                attendeeValues.put(Attendees.ATTENDEE_EMAIL, participant.getName());
                attendeeValues.put(Attendees.EVENT_ID, eventId);
                contentResolver.insert(getAttendeesUri(), attendeeValues);
            }
        }
    }

    /**
     * If the event was never in the calendar, the delete matches nothing and the add still inserts
     * it.
     */
    public void syncEvent(long eventId) {
        removeEvent(eventId);
        addEvent(eventId);
    }

    public void removeEvent(long eventId) {
        String where = Events.CALENDAR_ID + " = ? AND " + Events._SYNC_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(getCalendarId()), String.valueOf(eventId)};
        Uri uri = getEventsUri();
        ContentResolver contentResolver = mConfig.getContentResolver();

        contentResolver.delete(uri, where, selectionArgs);
    }

    /**
     * The first call searches for a calendar for this account and conference and creates one only
     * when the search returns -1.
     */
    public long getCalendarId() {
        if(mCalendarId == -1) {
            long calendarId = findCalendar();
            calendarId = calendarId == -1 ? createCalendar() : calendarId;

            mCalendarId = calendarId;
        }

        return mCalendarId;
    }

    /**
     * Creates a read-only, visible calendar named after the conference and keyed by the conference
     * id in _SYNC_ID, which is what findCalendar searches on. Returns the new row id parsed from
     * the inserted URI.
     */
    public long createCalendar() {
        ContentResolver contentResolver = mConfig.getContentResolver();
        Uri uri = getCalendarsUri();
        ContentValues contentValues = new ContentValues();

        contentValues.put(Calendars.ACCOUNT_NAME, mConfig.getAccount().name);
        contentValues.put(Calendars.ACCOUNT_TYPE, mConfig.getAccount().type);
        contentValues.put(Calendars.NAME, mConfig.getConference().getName());
        contentValues.put(Calendars.CALENDAR_DISPLAY_NAME, mConfig.getConference().getName());
        contentValues.put(Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.CalendarEntity.CAL_ACCESS_READ);
        contentValues.put(Calendars.SYNC_EVENTS, 1);
        contentValues.put(Calendars.VISIBLE, 1);
        contentValues.put(Calendars.MAX_REMINDERS, 0);
        contentValues.put(Calendars.CALENDAR_TIME_ZONE, "GMT");
        contentValues.put(Calendars._SYNC_ID, mConfig.getConferenceId());

        Uri calendarUri = contentResolver.insert(uri, contentValues);

        return Long.parseLong(calendarUri.getLastPathSegment());
    }

    @TargetApi(14)
    public long findCalendar() {
        long calendarId = -1;
        ContentResolver contentResolver = mConfig.getContentResolver();
        Uri uri = getCalendarsUri();
        // If several calendars match, the loop leaves the id of the last row; no match leaves -1.
        String selection = "((" + Calendars.ACCOUNT_NAME + " = ?) AND ("
            + Calendars.ACCOUNT_TYPE + " = ?) AND ("
            + Calendars._SYNC_ID + " = ?))";
        String[] selectionArgs = new String[] {
            mConfig.getAccount().name,
            mConfig.getAccount().type,
            mConfig.getConferenceId().toString()
        };
        Cursor cursor = contentResolver.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, null);

        while(cursor.moveToNext()) {
            calendarId = cursor.getLong(cursor.getColumnIndex(Calendars._ID));
        }

        cursor.close();

        return calendarId;
    }

    @TargetApi(14)
    public Uri getCalendarsUri() {
        return asSyncAdapter(Calendars.CONTENT_URI, mConfig.getAccount().name, mConfig.getAccount().type);
    }

    @TargetApi(14)
    public Uri getEventsUri() {
        return asSyncAdapter(Events.CONTENT_URI, mConfig.getAccount().name, mConfig.getAccount().type);
    }

    @TargetApi(14)
    public Uri getAttendeesUri() {
        return asSyncAdapter(Attendees.CONTENT_URI, mConfig.getAccount().name, mConfig.getAccount().type);
    }

    /**
     * Marks the URI as a sync-adapter call for the given account, which the calendar provider
     * requires for creating calendars and writing sync columns such as _SYNC_ID.
     */
    public static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
            .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType).build();
    }

    /**
     * organizer and confirmed become accepted, declined becomes declined, and any other value
     * becomes invited; a null state throws on equals.
     */
    public int getCalendarAttendeeStatus(String participantState) {
        int calendarAttendeeStatus;

        if(participantState.equals("organizer") || participantState.equals("confirmed")) {
            calendarAttendeeStatus = Attendees.ATTENDEE_STATUS_ACCEPTED;
        } else if(participantState.equals("declined")) {
            calendarAttendeeStatus = Attendees.ATTENDEE_STATUS_DECLINED;
        } else {
            calendarAttendeeStatus = Attendees.ATTENDEE_STATUS_INVITED;
        }

        return calendarAttendeeStatus;
    }

    /**
     * Only organizer maps to the organizer relationship; every other state is an attendee.
     */
    public int getCalendarAttendeeRelationship(String participantState) {
        int calendarAttendeeRelationship;

        if(participantState.equals("organizer")) {
            calendarAttendeeRelationship = Attendees.RELATIONSHIP_ORGANIZER;
        } else {
            calendarAttendeeRelationship = Attendees.RELATIONSHIP_ATTENDEE;
        }

        return calendarAttendeeRelationship;
    }
}
