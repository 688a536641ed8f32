/*
 * Builds the SQL joins and conditions for reading the events table from a map of request
 * parameters, on top of the item-level filters the superclass adds. readParams runs the item
 * filters first, then one optional condition per event parameter, and last the query-type branch.
 * Every query-type method starts from the shared joins of readQueryTypeEvents and adds its own
 * conditions. They build on one another: sessions add a not-a-meeting condition, my sessions add
 * the my_items condition to sessions, and the upcoming variants add a start-time window to their
 * base type. All methods write into the same mSqlBuilder, so each call adds to what earlier calls
 * built.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Event;

import java.util.Map;

public class EventQueryBuilder extends ItemQueryBuilder {
  public static final String TIMEZONE_OFFSET_PARAM = "timezone_offset";
  public static final String START_DATE_PARAM = "start_date";
  public static final String TRACK_ID_PARAM = "track_id";
  public static final String PARENT_ID_PARAM = "parent_id";
  public static final String POSTER_ID_PARAM = "poster_id";
  public static final String SPEAKER_USER_ID_PARAM = "speaker_user_id";
  public static final String CHILD_ID_PARAM = "child_id";

  public static final int QUERY_TYPE_SESSIONS = 1;
  public static final int QUERY_TYPE_PARENT_SESSIONS = 2;
  public static final int QUERY_TYPE_UPCOMING_SESSIONS = 3;
  public static final int QUERY_TYPE_UPCOMING_PARENT_SESSIONS = 4;
  public static final int QUERY_TYPE_UPCOMING_SCHEDULE = 5;
  public static final int QUERY_TYPE_MEETINGS = 6;
  public static final int QUERY_TYPE_SCHEDULE = 7;
  public static final int QUERY_TYPE_MY_SESSIONS = 8;
  public static final int QUERY_TYPE_UPCOMING_MEETINGS = 9;
  public static final int QUERY_TYPE_EVENTS = 10;
  public static final int QUERY_TYPE_PAST_SCHEDULE = 11;
  public static final int QUERY_TYPE_PARENT_EVENT = 12;

  public static final String[] SESSIONS_PROJECTION = new String[] {"_id", "survey_url", "title", "track_id", "start", "finish", "map_id", "location_id", "location", "track", "is_my_event", "icon_uri", "content", "hash_tags", "is_meeting", "attendee_state", "parent_id", "track_color", "meeting_state", "speaker_names", "pending_actions", "checked_in", "has_collateral"};
  public static final String[] SIMPLE_EVENT_PROJECTION = new String[] {"_id", "title", "start", "finish", "location_id", "location", "content", "parent_id", "hash_tags", "meeting_state", "pending_actions"};

  public EventQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    // Passes events as the base table and the event column map up to the shared builder.
    super("events", Event.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public void readParams() {
    super.readParams();

    readId();
    readTrackId();
    readStartDate();
    readParentId();
    readPosterId();
    readSpeakerUserId();
    // Runs last; it is the only path in this class that joins items, my_items and the other tables
    // that the poster, speaker and search conditions reference.
    readQueryType();
  }

  public void readId() {
    String id = getQueryParameter("id");
    if (!StringUtils.isEmpty(id)) {
      mSqlBuilder.where("events._id = ?", id);
    }
  }

  public void readTrackId() {
    String trackId = getQueryParameter(TRACK_ID_PARAM);
    if (!StringUtils.isEmpty(trackId)) {
      mSqlBuilder.where("events.track_id = ?", trackId);
    }
  }

  /**
   * The offset is passed as an SQLite date modifier, so events.start is shifted before its day is
   * compared with start_date; with no offset parameter no modifier is applied.
   */
  public void readStartDate() {
    String startDate = getQueryParameter(START_DATE_PARAM);
    if (!StringUtils.isEmpty(startDate)) {
      String timeZoneOffset = getQueryParameter(TIMEZONE_OFFSET_PARAM);
      if (StringUtils.isEmpty(timeZoneOffset)) {
        mSqlBuilder.where("date(events.start) = ?", startDate);
        return;
      }
      // The offset binds to the first ? and the day to the second, so the argument order must
      // match the placeholders.
      mSqlBuilder.where("date(events.start, ?) = ?", timeZoneOffset, startDate);
    }
  }

  public void readParentId() {
    String parentId = getQueryParameter(PARENT_ID_PARAM);
    if (!StringUtils.isEmpty(parentId)) {
      mSqlBuilder.where("events.parent_id = ?", parentId);
    }
  }

  public void readPosterId() {
    String posterId = getQueryParameter(POSTER_ID_PARAM);
    if (!StringUtils.isEmpty(posterId)) {
      // This join and the speaker join below compare against items.z_id and items.z_type_id, so
      // they depend on the items table being in the query.
      mSqlBuilder.joins(
        "JOIN item_roles AS pe_ir ON " +
        "pe_ir.source_type_id = 7 AND " +
        "pe_ir.role_id = 8000 AND " +
        "pe_ir.target_id = items.z_id AND " +
        "pe_ir.target_type_id = items.z_type_id"
      );
      // Keeps events linked to the given poster through a role row whose source is that poster and
      // whose target is the event's item.
      mSqlBuilder.where("pe_ir.source_id = ?", posterId);
    }
  }

  public void readSpeakerUserId() {
    String speakerUserId = getQueryParameter(SPEAKER_USER_ID_PARAM);
    if (!StringUtils.isEmpty(speakerUserId)) {
      mSqlBuilder.joins(
        "JOIN item_roles AS es_ir ON es_ir.source_id = items.z_id AND " +
        "es_ir.source_type_id = items.z_type_id AND " +
        "es_ir.role_id = 4001 AND " +
        "es_ir.target_type_id = 2"
      );
      // The direction is the reverse of the poster join: the event's item is the role's source and
      // the speaker is the target, so the user id is matched against target_id.
      mSqlBuilder.where("es_ir.target_id = ?", speakerUserId);
    }
  }

  @Override
  public void readTerms() {
    String terms = getQueryParameter(TERMS_PARAM);
    if (!StringUtils.isEmpty(terms)) {
      // Also matches events whose speakers match the search terms
      String speakerTermsSelection =
          "(SELECT speaker_events._id FROM events AS speaker_events " +
          "JOIN item_roles AS event_speaker_item_roles " +
          "ON event_speaker_item_roles.source_id = speaker_events._id AND " +
              "event_speaker_item_roles.source_type_id = 4 AND " +
              "event_speaker_item_roles.role_id = 4001 " +
          "JOIN items AS event_speaker_items " +
          "ON event_speaker_items.z_id = event_speaker_item_roles.target_id AND " +
              "event_speaker_items.z_type_id = event_speaker_item_roles.target_type_id " +
          "WHERE LOWER(event_speaker_items.search_value) LIKE LOWER(?))";

      // Replaces the superclass search instead of extending it. The same pattern is bound twice:
      // terms "ab" become "%ab%" for both placeholders, matching case-insensitively either the
      // event's own search_value or the search_value of a linked speaker item.
      mSqlBuilder.where("LOWER(items.search_value) LIKE LOWER(?) OR " +
          "events._id IN " + speakerTermsSelection, "%" + terms + "%", "%" + terms + "%");
    }
  }

  public void readQueryType() {
    int queryType = getQueryType();
    // A value matching none of the cases adds no joins, so only the parameter conditions apply.
    switch (queryType) {
      case QUERY_TYPE_SESSIONS:
        readQueryTypeSessions();
        break;

      case QUERY_TYPE_PARENT_SESSIONS:
        readQueryTypeParentSessions();
        break;

      case QUERY_TYPE_UPCOMING_SESSIONS:
        readQueryTypeUpcomingSessions();
        break;

      case QUERY_TYPE_UPCOMING_PARENT_SESSIONS:
        readQueryTypeUpcomingParentSessions();
        break;

      case QUERY_TYPE_UPCOMING_SCHEDULE:
        readQueryTypeUpcomingSchedule();
        break;

      case QUERY_TYPE_MEETINGS:
        readQueryTypeMeetings();
        break;

      case QUERY_TYPE_SCHEDULE:
        readQueryTypeSchedule();
        break;

      case QUERY_TYPE_MY_SESSIONS:
        readQueryTypeMySessions();
        break;

      case QUERY_TYPE_UPCOMING_MEETINGS:
        readQueryTypeUpcomingMeetings();
        break;

      case QUERY_TYPE_EVENTS:
        readQueryTypeEvents();
        break;

      case QUERY_TYPE_PAST_SCHEDULE:
        readQueryTypePastSchedule();
        break;

      case QUERY_TYPE_PARENT_EVENT:
        readQueryTypeParentEvent();
        break;
    }
  }

  public void readQueryTypeEvents() {
    // The inner join to items drops events that have no items row. The left outer joins keep
    // events with no my_items, collateral, track, feature or check-in row, leaving NULLs in those
    // columns.
    mSqlBuilder.joins(
      "JOIN items ON " +
        "items.z_id = events._id AND " +
        "items.z_type_id = 4"
    ).joins(
      "LEFT OUTER JOIN my_items ON " +
        "my_items.z_id = items.z_id AND " +
        "my_items.z_type_id = items.z_type_id"
    ).joins(
      "LEFT OUTER JOIN collateral_owners ON " +
        "collateral_owners.z_id = items.z_id AND " +
        "collateral_owners.z_type_id = items.z_type_id"
    ).joins(
      "LEFT OUTER JOIN tracks ON events.track_id = tracks._id"
    ).joins(
      "LEFT OUTER JOIN features ON features._id = events.location_id"
    ).joins(
        "LEFT OUTER JOIN check_ins ON " +
            "check_ins.location_id = items.z_id AND " +
            "check_ins.location_type_id = items.z_type_id"
    );

    // Adds the grouped-actions join for the current user or exhibitor after the other shared
    // joins.
    joinGroupedActions();
  }

  public void readQueryTypeParentEvent() {
    readQueryTypeEvents();
    mSqlBuilder.joins(
        "JOIN events AS child_events ON " +
        "child_events.parent_id = events._id"
    );
    // Joins each event to the events whose parent_id points at it, and keeps the parent of the
    // child given by child_id.
    mSqlBuilder.where("child_events._id = ?", getQueryParameter(CHILD_ID_PARAM));
  }

  public void readQueryTypeSessions() {
    readQueryTypeEvents();
    // Meetings are dropped; in SQL a NULL is_meeting also fails this comparison.
    mSqlBuilder.where("events.is_meeting != 1");
  }

  public void readQueryTypeMySessions() {
    readQueryTypeSessions();
    // my_items is left outer joined, so a non-null z_id means the event has a my_items row.
    mSqlBuilder.where("my_items.z_id IS NOT NULL");
  }

  public void readQueryTypeMeetings() {
    readQueryTypeEvents();
    mSqlBuilder.where("my_items.z_id IS NOT NULL");
    mSqlBuilder.where("events.is_meeting = 1");
    // A row with a NULL attendee_state fails this comparison and is left out, unlike the schedule
    // types, which keep NULL explicitly.
    mSqlBuilder.where("events.attendee_state != ?", "cancelled");
  }

  public void readQueryTypeUpcomingMeetings() {
    readQueryTypeMeetings();
    // With the clock at 10:00, an event starting at 09:57 still counts as upcoming and one
    // starting at 09:54 does not.
    mSqlBuilder.where(
        "datetime(events.start) > datetime('now', '-5 minutes')");
    // Adds declined and pending to the cancelled exclusion already set by readQueryTypeMeetings.
    mSqlBuilder.where(
        "events.attendee_state != ? AND " +
            "events.attendee_state != ?",
        "declined",
        "pending");
  }

  public void readQueryTypeParentSessions() {
    readQueryTypeEvents();
    // parent_id 0 selects top-level events; children carry their parent's _id, as the join in
    // readQueryTypeParentEvent shows.
    mSqlBuilder.where("events.parent_id = 0");
  }

  public void readQueryTypeUpcomingSessions() {
    readQueryTypeSessions();
    // Same five-minute start window as the other upcoming types, applied to non-meeting events.
    mSqlBuilder.where(
      "datetime(events.start) > datetime('now', '-5 minutes')"
    );
  }

  public void readQueryTypeUpcomingParentSessions() {
    readQueryTypeParentSessions();
    // Same five-minute window, applied to top-level events of any kind.
    mSqlBuilder.where(
        "datetime(events.start) > datetime('now', '-5 minutes')"
    );
  }

  public void readQueryTypeUpcomingSchedule() {
    readQueryTypeEvents();
    mSqlBuilder.where(
        "datetime(events.start) > datetime('now', '-5 minutes')"
    );
    mSqlBuilder.where("my_items.z_id IS NOT NULL");
    // Excludes declined, pending and cancelled events; events without an attendee state are kept
    mSqlBuilder.where(
            "(events.attendee_state != ? AND " +
            "events.attendee_state != ? AND " +
            "events.attendee_state != ?) OR " +
            "(events.attendee_state IS NULL)",
            "declined",
            "pending",
            "cancelled"
    );
  }

  public void readQueryTypePastSchedule() {
    readQueryTypeEvents();
    // Judged by finish, not start. An event that started an hour ago and has not finished falls in
    // neither this type nor the upcoming schedule.
    mSqlBuilder.where(
            "datetime(events.finish) < datetime('now')"
    );
    mSqlBuilder.where("my_items.z_id IS NOT NULL");
    // Excludes declined, pending and cancelled events; events without an attendee state are kept
    mSqlBuilder.where(
            "(events.attendee_state != ? AND " +
                    "events.attendee_state != ? AND " +
                    "events.attendee_state != ?) OR " +
                    "(events.attendee_state IS NULL)",
            "declined",
            "pending",
            "cancelled"
    );
  }

  public void readQueryTypeSchedule() {
    readQueryTypeEvents();
    // Every event with a my_items row, with no time or attendee-state condition.
    mSqlBuilder.where("my_items.z_id IS NOT NULL");
  }

  @Override
  public String[] getDefaultProjection() {
    return Event.PROJECTION;
  }

}
