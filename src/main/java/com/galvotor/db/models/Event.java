/*
 * Event model helpers over the events table. DTOs are parsed by an EventReader into operations and
 * batched, and deletions combine the event row with the matching item-level deletes. Sync methods
 * page through server jobs when the server reports data newer than the last recorded sync. For
 * editing, an event is loaded with a simple projection and then given its meeting participants,
 * read from item roles, and the names of all features. Instances also carry editing-only values,
 * such as split date and time strings and time slots, which the shown code only stores.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyScheduleFromNetworkJob;
import com.galvotor.db.models.gen.BaseEvent;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.db.querybuilders.ItemRoleQueryBuilder;
import com.galvotor.db.readers.EventReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Event extends BaseEvent {
    public static final String EVENT_ID = "event_id";
    public static final String INVITEE_ID = "invitee_id";
    public static final String INVITEE_NAME = "invitee_name";
    public static final String INVITEE_TYPE_ID = "invitee_type_id";

    /**
     * ORDER BY clauses: by start then title; by title; by track position, with events whose track
     * has no position last; or most recently updated first.
     */
    public static final List<String> SORT_OPTIONS = new ArrayList<>();
    static {
        SORT_OPTIONS.add("UPPER(events.start) ASC, UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("tracks.position IS NULL, tracks.position ASC, UPPER(tracks.name) IS NULL, tracks.name ASC, UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.display_value) ASC");
    }

    /**
     * Start and finish split into separate date and time strings, set only through their setters.
     */
    private String  mStartDate,
                    mStartTime,
                    mFinishDate,
                    mFinishTime;
    private List<EventParticipant> mParticipants;
    private List<String> mLocationNamesForEditing;
    private List<TimeSlotDTO> mSlots;
    private TimeSlotDTO mCurrentSlot;

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getFinishDate() {
        return mFinishDate;
    }

    public void setFinishDate(String finishDate) {
        mFinishDate = finishDate;
    }

    public String getFinishTime() {
        return mFinishTime;
    }

    public void setFinishTime(String finishTime) {
        mFinishTime = finishTime;
    }

    public List<EventParticipant> getParticipants() {
        return mParticipants;
    }

    public void setParticipants(List<EventParticipant> participants) {
        this.mParticipants = participants;
    }

    public List<String> getLocationNamesForEditing() {
        return mLocationNamesForEditing;
    }

    public void setLocationNamesForEditing(List<String> locationNamesForEditing) {
        mLocationNamesForEditing = locationNamesForEditing;
    }

    public List<TimeSlotDTO> getSlots() {
        return mSlots;
    }

    public void setSlots(List<TimeSlotDTO> slots) {
        mSlots = slots;
    }

    public TimeSlotDTO getCurrentSlot() {
        return mCurrentSlot;
    }

    public void setCurrentSlot(TimeSlotDTO currentSlot) {
        mCurrentSlot = currentSlot;
    }

    //-------------- db find methods

    public static Event findForEditing(AppConfig appConfig, Long eventId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", eventId);
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_EVENTS);
        Event event = findByParams(appConfig, EventQueryBuilder.SIMPLE_EVENT_PROJECTION, params);
        // Participants and location names are attached only when the event was found. A null
        // result is returned as is.
        if (event != null) {
            event.setParticipants(findParticipants(appConfig, eventId));
            // Every feature name is attached, not only the event's own location.
            event.setLocationNamesForEditing(Feature.getFeatureNames(appConfig));
        }

        return event;
    }

    public static List<EventParticipant> findParticipants(AppConfig appConfig, Long eventId) {
        List<EventParticipant> participants = new ArrayList<>();

        try {
            Map<String, Object> params = new HashMap<>();
            // Participants are the target items of roles whose source is this event, matched with
            // the source id as a string and the meeting-participant role. Each role's info string
            // becomes the participant's state.
            params.put("source_id", String.valueOf(eventId));
            params.put("source_type_id", DbConstants.TYPE_EVENT);
            params.put("role_id", ItemRole.ROLE_MEETING_PARTICIPANT);
            params.put("query_type", ItemRoleQueryBuilder.QUERY_TYPE_TARGET_ITEMS);
            List<ItemRole> itemRoles = ItemRole.findAllByParams(appConfig,
                    ItemRoleQueryBuilder.TARGET_ITEMS_PROJECTION, params);
            for (ItemRole ir : itemRoles) {
                participants.add(EventParticipant.initFromItemRole(ir));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return participants;
    }

    public static void createOrUpdate(AppConfig appConfig, EventDTO eventDTO) throws Exception {
        List<EventDTO> eventDTOs = new ArrayList<EventDTO>();
        // Wraps the single DTO so both overloads share one reader pass and one batch.
        eventDTOs.add(eventDTO);
        createOrUpdate(appConfig, eventDTOs);
    }

    /**
     * Unlike Conference, this writes through the default database helper rather than the "galvotor"
     * one.
     */
    public static void createOrUpdate(AppConfig appConfig, List<EventDTO> eventDTOs) throws Exception {
        EventReader reader = new EventReader(appConfig);
        List<DbOperation> dbOperations = reader.parse(eventDTOs);
        appConfig.getDbHelper().batchProcess(dbOperations, "events");
    }

    public static void delete(AppConfig appConfig, List<Long> sourceIds) throws Exception {
        List<DbOperation> dbOps = new ArrayList<DbOperation>();
        // All ids are collected into one batch against events. An empty id list still reaches
        // batchProcess with no operations.
        for (Long id : sourceIds) {
            dbOps.addAll(getDeleteOperations(appConfig, id));
        }
        appConfig.getDbHelper().batchProcess(dbOps, "events");
    }

    public static List<DbOperation> getDeleteOperations(AppConfig c, Long id)
    {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbOperation op = DbOperation.newDelete("events");
        // The same id deletes the events row by _id and is also passed to Item.getDeleteOperations
        // as a TYPE_EVENT item id.
        op.setSelection("_id = ?", id);

        ops.add(op);
        ops.addAll(Item.getDeleteOperations(c, id, DbConstants.TYPE_EVENT));
        return ops;
    }

    public static void sync(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncEventsJob.class);

        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            // Pages 1 to 10 are fetched in order, each from the last recorded sync time, stopping
            // at the first page that downloads nothing. For example, if pages 1 and 2 bring
            // records and page 3 brings none, three jobs run; at most ten ever run.
            for(int x = 1; x <= 10; x++)
            {
                SyncJob job = new SyncEventsJob(appConfig, x, lastUpdated);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

    public static void syncMySchedule(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMyScheduleFromNetworkJob.class);

        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            SyncMyScheduleFromNetworkJob job = new SyncMyScheduleFromNetworkJob(appConfig);
            job.execute();

            // The calendar sync happens only when the schedule job ran, and only after it
            // finished.
            appConfig.syncCalendar();
        }
    }
}
