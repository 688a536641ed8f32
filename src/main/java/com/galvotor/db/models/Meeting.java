/*
 * Static helpers for meeting rows in the events table: look up a row by id, write server meetings
 * through MeetingReader as one batch, mark meetings cancelled, and pull fresh meetings when the
 * server reports changes newer than the last sync. Offered time slots take a separate path.
 * syncSlots stores the raw JSON response in a string preference, and slots later parses that
 * preference and adds display strings, so slots only sees what the last syncSlots saved. Every
 * database write goes through the DbHelper owned by the AppConfig passed in.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.ResponseUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncMeetingsJob;
import com.galvotor.db.readers.MeetingReader;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

public class Meeting {
    public static final String STATE_ORGANIZER = "organizer";
    public static final String STATE_CONFIRMED = "confirmed";
    public static final String STATE_DECLINED = "declined";
    public static final String STATE_PENDING = "pending";
    public static final String STATE_CANCELLED = "cancelled";

    /**
     * ORDER BY fragments: the first sorts by event start, the second by the item's display value,
     * both through UPPER.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
    /**
     * Holds only confirmed and declined, not all five states.
     */
    public static final ArrayList<String> STATE_OPTIONS = new ArrayList<String>();
    /**
     * Lower numbers rank first, from organizer at 1 to cancelled at 5; the map is filled in a
     * static block when the class is initialised.
     */
    public static final HashMap<String, Integer> STATE_PRIORITIES = new HashMap<String, Integer>();
    static {
        STATE_PRIORITIES.put(STATE_ORGANIZER, 1);
        STATE_PRIORITIES.put(STATE_CONFIRMED, 2);
        STATE_PRIORITIES.put(STATE_DECLINED, 3);
        STATE_PRIORITIES.put(STATE_PENDING, 4);
        STATE_PRIORITIES.put(STATE_CANCELLED, 5);
    }

    /**
     * Preference key under which syncSlots stores the raw slot JSON and slots reads it back.
     */
    private static final String SLOTS = "SLOTS";

    static {
        SORT_OPTIONS.add("UPPER(events.start) ASC");
        SORT_OPTIONS.add("UPPER(items.display_value) ASC");

        STATE_OPTIONS.add(STATE_CONFIRMED);
        STATE_OPTIONS.add(STATE_DECLINED);
    }

    public static DbRow findById(AppConfig appConfig, long id) {
        return findById(appConfig, null, id);
    }

    /**
     * Filters events by id, passing the id as a string; a null column list is forwarded unchanged
     * to the query. Any exception is printed and swallowed, so a failed query leaves the row null
     * instead of reaching the caller.
     */
    public static DbRow findById(AppConfig appConfig, String[] expectedColumns, long id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", String.valueOf(id));

        DbRow row = null;

        try {
            DbRowSet rowSet = appConfig.getDbHelper().query("events", expectedColumns, params);
            row = rowSet.getFirstRow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Relies on findById returning null, so a query error also reads as not existing.
     */
    public static boolean exists(AppConfig appConfig, long id) {
        return (findById(appConfig, id) != null);
    }

    /**
     * All operations for the whole list go into a single batchProcess call on events.
     */
    public static void createOrUpdate(AppConfig appConfig, List<MeetingDTO> meetingDtos) throws Exception {
        MeetingReader meetingReader = new MeetingReader(appConfig);
        List<DbOperation> operations = meetingReader.parse(meetingDtos);
        appConfig.getDbHelper().batchProcess(operations, "events");
    }

    public static void createOrUpdate(AppConfig appConfig, MeetingDTO meetingDto) throws Exception {
        List<MeetingDTO> meetingDtos = new ArrayList<MeetingDTO>();
        meetingDtos.add(meetingDto);
        createOrUpdate(appConfig, meetingDtos);
    }

    /**
     * Only a compare result of exactly 1 starts a refresh; any other value leaves local data as it
     * is. Only page 1 is fetched, and the calendar is synced after the job finishes.
     */
    public static void sync(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMeetingsJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        if (comp == 1) {
            // there are updates newer than the last synced record, need to refresh.
            SyncMeetingsJob operation = new SyncMeetingsJob(appConfig, 1,lastUpdatedTimeStamp);
            operation.execute();

            appConfig.syncCalendar();
        }
    }

    /**
     * Exceptions from the batch are printed and swallowed here, while the list version throws
     * them.
     */
    public static void cancel(AppConfig appConfig, long meetingId) {
        try {
            List<Long> meetingIds = new ArrayList<Long>();
            meetingIds.add(meetingId);
            cancel(appConfig, meetingIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id gets its own update setting both meeting_state and attendee_state to cancelled, and
     * all updates run in one batch. An empty list still calls batchProcess, with no operations.
     */
    public static void cancel(AppConfig appConfig, List<Long> meetingIds) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbHelper dbHelper = appConfig.getDbHelper();

        for (Long meetingId : meetingIds) {
            ColumnValues values = dbHelper.newColumnValues();
            values.put("meeting_state", STATE_CANCELLED);
            values.put("attendee_state", STATE_CANCELLED);

            DbOperation operation = DbOperation.newUpdate("events");
            operation.setSelection("events._id = ?", meetingId);
            operation.setColumnValues(values);
            operations.add(operation);
        }

        appConfig.getDbHelper().batchProcess(operations, "events");
    }

    /**
     * On a GalvotorError the stored value becomes "[]", so the earlier cached slots are replaced
     * with an empty list rather than kept.
     */
    public static void syncSlots(AppConfig appConfig) {
        String json = "[]";
        // Exceptions other than GalvotorError propagate, and then the preference is not written at
        // all.
        try {
            Galvotor galvotor = Galvotor.getInstance(appConfig);
            ResponseBody body = (ResponseBody) galvotor.getService().rawMeetingSlots().body();
            json = ResponseUtils.getResponse(body);
        } catch (GalvotorError ze) {
            // ignore, keep the default
        }
        appConfig.setStringPref(SLOTS, json);
    }

    public static List<TimeSlotDTO> slots(AppConfig appConfig) {
        // An anonymous TypeToken subclass keeps the generic List<TimeSlotDTO> type for Gson, which
        // a plain List.class would lose.
        final Type listOfSlots = new TypeToken<List<TimeSlotDTO>>(){}.getType();
        String json = appConfig.getStringPref(SLOTS, "[]");
        List<TimeSlotDTO> slots = Galvotor.GSON.fromJson(json, listOfSlots);

        // format the values into strings for display
        String timezone = appConfig.getTimezone();  // e.g. US/Central
        DateFormat dateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        // One formatter, set once to the user's timezone, is reused for every slot.
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

        // Each slot is changed in place: removePrecision runs first, then displayValue is built
        // from start and finish in that timezone.
        for (TimeSlotDTO p : slots) {
            p.removePrecision();
            p.displayValue
                    = DateUtils.formatDateRangeLocalized(p.start, p.finish, timezone, dateFormat);
        }
        return slots;
    }
}
