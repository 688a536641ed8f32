/*
 * Holds one row of the events table in the "conference" database, plus extra display values that
 * queries can compute by joining other tables. Reads go through BaseModel's five-argument
 * findByParams, which returns a DbRowSet; createFromRowSet or createAllFromRowSet then walks that
 * row set, asking Event.getEmptyInstance for a blank object and filling it through initFromRowSet.
 * Writes hand DbOperation objects to the helper that appConfig.getDbHelper(DB_ID) returns. The
 * column names in the constants, CREATE_SQL, PROJECTION, PROJECTION_MAP and initFromRowSet must
 * stay in step, because rows are matched to fields by exact name.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEvent extends BaseModel {

	/**
	 * Bare column names, used as keys when reading a row set; initFromRowSet matches result
	 * columns against these exact strings.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_TRACK_ID = "track_id";
	public static final String COL_START = "start";
	public static final String COL_FINISH = "finish";
	public static final String COL_LOCATION_ID = "location_id";
	public static final String COL_LOCATION = "location";
	public static final String COL_HASH_TAGS = "hash_tags";
	public static final String COL_SURVEY_ID = "survey_id";
	public static final String COL_SURVEY_URL = "survey_url";
	public static final String COL_PARENT_ID = "parent_id";
	public static final String COL_IS_MEETING = "is_meeting";
	public static final String COL_MEETING_STATE = "meeting_state";
	public static final String COL_ATTENDEE_STATE = "attendee_state";

	/**
	 * Table-qualified names for queries that join other tables, where a bare name such as
	 * location_id would be ambiguous (check_ins also has a location_id column, as PROJECTION_MAP
	 * shows).
	 */
	public static final String Q_COL_ID = "events._id";
	public static final String Q_COL_TRACK_ID = "events.track_id";
	public static final String Q_COL_START = "events.start";
	public static final String Q_COL_FINISH = "events.finish";
	public static final String Q_COL_LOCATION_ID = "events.location_id";
	public static final String Q_COL_LOCATION = "events.location";
	public static final String Q_COL_HASH_TAGS = "events.hash_tags";
	public static final String Q_COL_SURVEY_ID = "events.survey_id";
	public static final String Q_COL_SURVEY_URL = "events.survey_url";
	public static final String Q_COL_PARENT_ID = "events.parent_id";
	public static final String Q_COL_IS_MEETING = "events.is_meeting";
	public static final String Q_COL_MEETING_STATE = "events.meeting_state";
	public static final String Q_COL_ATTENDEE_STATE = "events.attendee_state";

	/**
	 * Names of computed columns that are not stored in events; they only get values when a
	 * projection asks for them and the query joins the tables their PROJECTION_MAP entries refer
	 * to.
	 */
	public static final String A_COL_TITLE = "title";
	public static final String A_COL_CONTENT = "content";
	public static final String A_COL_ICON_URI = "icon_uri";
	public static final String A_COL_UPDATED_ON = "updated_on";
	public static final String A_COL_IS_MY_EVENT = "is_my_event";
	public static final String A_COL_CHECKED_IN = "checked_in";
	public static final String A_COL_HAS_COLLATERAL = "has_collateral";
	public static final String A_COL_TRACK = "track";
	public static final String A_COL_TRACK_COLOR = "track_color";
	public static final String A_COL_MAP_ID = "map_id";
	public static final String A_COL_SPEAKER_NAMES = "speaker_names";
	public static final String A_COL_PENDING_ACTIONS = "pending_actions";

	/**
	 * Key passed to appConfig.getDbHelper, selecting which database every read and write in this
	 * class uses.
	 */
	public static final String DB_ID = "conference";
	public static final String TABLE_NAME = "events";

	/**
	 * start, finish and is_meeting are NOT NULL, so an insert that leaves any of them out is
	 * rejected; _id is assigned by AUTOINCREMENT.
	 */
	public static final String CREATE_SQL = "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER, start TEXT NOT NULL, finish TEXT NOT NULL, location_id INTEGER, location TEXT, hash_tags TEXT, survey_id INTEGER, survey_url TEXT, parent_id INTEGER, is_meeting INTEGER NOT NULL, meeting_state TEXT, attendee_state TEXT);";
	public static final String DELETE_SQL = "DELETE FROM events;";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS events;";

	/**
	 * Default column list for the find methods. It holds only stored columns, so with it the
	 * computed fields keep their Java defaults: null strings, false flags and 0 for mapId.
	 */
	public static final String[] PROJECTION = {
		"_id",
		"track_id",
		"start",
		"finish",
		"location_id",
		"location",
		"hash_tags",
		"survey_id",
		"survey_url",
		"parent_id",
		"is_meeting",
		"meeting_state",
		"attendee_state"
	};

	/**
	 * Maps each requested column name to a select expression aliased back to that same name, so
	 * the result keeps bare names that initFromRowSet can match, e.g. "track" selects tracks.name
	 * but arrives as "track".
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	static {
		PROJECTION_MAP.put("_id", "events._id AS _id");
		PROJECTION_MAP.put("track_id", "events.track_id AS track_id");
		PROJECTION_MAP.put("start", "events.start AS start");
		PROJECTION_MAP.put("finish", "events.finish AS finish");
		PROJECTION_MAP.put("location_id", "events.location_id AS location_id");
		PROJECTION_MAP.put("location", "events.location AS location");
		PROJECTION_MAP.put("hash_tags", "events.hash_tags AS hash_tags");
		PROJECTION_MAP.put("survey_id", "events.survey_id AS survey_id");
		PROJECTION_MAP.put("survey_url", "events.survey_url AS survey_url");
		PROJECTION_MAP.put("parent_id", "events.parent_id AS parent_id");
		PROJECTION_MAP.put("is_meeting", "events.is_meeting AS is_meeting");
		PROJECTION_MAP.put("meeting_state", "events.meeting_state AS meeting_state");
		PROJECTION_MAP.put("attendee_state", "events.attendee_state AS attendee_state");

		PROJECTION_MAP.put("title", "items.display_value AS title");
		PROJECTION_MAP.put("content", "items.content AS content");
		PROJECTION_MAP.put("icon_uri", "items.icon_uri AS icon_uri");
		PROJECTION_MAP.put("updated_on", "items.updated_on AS updated_on");

		// Each CASE gives 1 when the joined table supplies a row and 0 when its key is NULL. For
		// example, no my_items match leaves z_id NULL, the column is 0, and initFromRowSet sets
		// isMyEvent to false.
		PROJECTION_MAP.put("is_my_event", "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS is_my_event");
		PROJECTION_MAP.put("checked_in", "CASE WHEN check_ins.location_id IS NULL THEN 0 ELSE 1 END AS checked_in");
		PROJECTION_MAP.put("has_collateral", "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS has_collateral");

		PROJECTION_MAP.put("track", "tracks.name AS track");
		PROJECTION_MAP.put("track_color", "tracks.color AS track_color");
		PROJECTION_MAP.put("map_id", "features.map_id AS map_id");

		// Correlated subquery that joins, for each event, every speaker's display_value and info
		// as "name[[info]]" and separates them with '<->'. Two speakers A/x and B/y give
		// "A[[x]]<->B[[y]]", in an order group_concat does not fix. In SQLite a NULL info makes
		// that speaker's string NULL, so group_concat skips it, and the result is NULL when no
		// entry remains.
		PROJECTION_MAP.put("speaker_names", "(SELECT group_concat(sni.display_value || '[[' || snir.info || ']]', '<->') FROM items AS sni JOIN item_roles AS snir ON snir.target_type_id = sni.z_type_id AND snir.target_id = sni.z_id WHERE snir.role_id = 4001 AND snir.source_type_id = 4 AND snir.source_id = events._id) AS speaker_names");

		// Needs a grouped_actions source in the query's FROM clause; the value is passed through
		// as a string.
		PROJECTION_MAP.put("pending_actions", "grouped_actions.action_types AS pending_actions");
	}

	/**
	 * One field per column. Fields whose column is absent from the row set keep their current
	 * value, 0 or null for a fresh object.
	 */
	private long id;
	private long trackId;
	private String start;
	private String finish;
	private long locationId;
	private String location;
	private String hashTags;
	private long surveyId;
	private String surveyUrl;
	private long parentId;
	/**
	 * Kept as the stored integer, unlike the computed 0/1 columns, which initFromRowSet turns into
	 * booleans.
	 */
	private int isMeeting;
	private String meetingState;
	private String attendeeState;

	private String title;
	private String content;
	private String iconUri;
	private String updatedOn;
	/**
	 * Set from the computed 0/1 columns; only the value 1 gives true.
	 */
	private boolean isMyEvent;
	private boolean checkedIn;
	private boolean hasCollateral;
	private String track;
	private String trackColor;
	private long mapId;
	private String speakerNames;
	private String pendingActions;

	
	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	
	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public long getTrackId() {
		return trackId;
	}

	
	public void setStart(String start) {
		this.start = start;
	}

	public String getStart() {
		return start;
	}

	
	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getFinish() {
		return finish;
	}

	
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getLocationId() {
		return locationId;
	}

	
	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	
	public void setHashTags(String hashTags) {
		this.hashTags = hashTags;
	}

	public String getHashTags() {
		return hashTags;
	}

	
	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}

	public long getSurveyId() {
		return surveyId;
	}

	
	public void setSurveyUrl(String surveyUrl) {
		this.surveyUrl = surveyUrl;
	}

	public String getSurveyUrl() {
		return surveyUrl;
	}

	
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getParentId() {
		return parentId;
	}

	
	public void setIsMeeting(int isMeeting) {
		this.isMeeting = isMeeting;
	}

	public int getIsMeeting() {
		return isMeeting;
	}

	
	public void setMeetingState(String meetingState) {
		this.meetingState = meetingState;
	}

	public String getMeetingState() {
		return meetingState;
	}

	
	public void setAttendeeState(String attendeeState) {
		this.attendeeState = attendeeState;
	}

	public String getAttendeeState() {
		return attendeeState;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	
	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getIconUri() {
		return iconUri;
	}

	
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	
	public void setIsMyEvent(boolean isMyEvent) {
		this.isMyEvent = isMyEvent;
	}

	public boolean isMyEvent() {
		return isMyEvent;
	}

	
	public void setCheckedIn(boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	public boolean checkedIn() {
		return checkedIn;
	}

	
	public void setHasCollateral(boolean hasCollateral) {
		this.hasCollateral = hasCollateral;
	}

	public boolean hasCollateral() {
		return hasCollateral;
	}

	
	public void setTrack(String track) {
		this.track = track;
	}

	public String getTrack() {
		return track;
	}

	
	public void setTrackColor(String trackColor) {
		this.trackColor = trackColor;
	}

	public String getTrackColor() {
		return trackColor;
	}

	
	public void setMapId(long mapId) {
		this.mapId = mapId;
	}

	public long getMapId() {
		return mapId;
	}

	
	public void setSpeakerNames(String speakerNames) {
		this.speakerNames = speakerNames;
	}

	public String getSpeakerNames() {
		return speakerNames;
	}

	
	public void setPendingActions(String pendingActions) {
		this.pendingActions = pendingActions;
	}

	public String getPendingActions() {
		return pendingActions;
	}

	public static Event findById(AppConfig appConfig, long id) {
		return findById(appConfig, PROJECTION, id);
	}

	/**
	 * The id goes into the params map under the key "id"; how that key becomes a WHERE condition
	 * is up to BaseModel's findByParams.
	 */
	public static Event findById(AppConfig appConfig, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);

		return findByParams(appConfig, projection, params);
	}

	/**
	 * createFromRowSet calls this as Event.getEmptyInstance, so a static method of that name
	 * declared in Event takes precedence over this one, which ignores the row set and returns a
	 * plain Event.
	 */
	public static Event getEmptyInstance(DbRowSet rowSet) {
		return new Event();
	}

	public static Event findByParams(AppConfig appConfig, Map<String, Object> params) {
		return findByParams(appConfig, PROJECTION, params);
	}

	/**
	 * A null row set gives null. A row set with no rows also gives null, because createFromRowSet
	 * returns null when its loop never runs.
	 */
	public static Event findByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createFromRowSet(rowSet);
	}

	public static List<Event> findAllByParams(AppConfig appConfig, Map<String, Object> params) {
		return findAllByParams(appConfig, PROJECTION, params);
	}

	/**
	 * A null row set gives null rather than an empty list, while a row set with no rows gives an
	 * empty list; callers must handle both.
	 */
	public static List<Event> findAllByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
		return (rowSet == null) ? null : createAllFromRowSet(rowSet);
	}

	public static DbRowSet findRowSetByParams(AppConfig appConfig, Map<String, Object> params) {
		return findRowSetByParams(appConfig, PROJECTION, params);
	}

	/**
	 * Returns the row set without converting it or calling cleanup, so the caller owns it and must
	 * clean it up.
	 */
	public static DbRowSet findRowSetByParams(AppConfig appConfig, String[] projection, Map<String, Object> params) {
		return findByParams(appConfig, DB_ID, TABLE_NAME, projection, params);
	}

	/**
	 * The loop makes a new Event for every row and keeps only the last, so several matches return
	 * the final row and zero rows return null. Pass false for cleanupRowSet to keep using the row
	 * set afterwards.
	 */
	public static Event createFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
		Event event = null;

		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			event = Event.getEmptyInstance(rowSet);
			event.initFromRowSet(rowSet);
		}

		if (cleanupRowSet) {
			rowSet.cleanup();
		}

		return event;
	}

	/**
	 * Cleans up the row set, so it must not be read again after this returns.
	 */
	public static Event createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

	public static List<Event> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}

	/**
	 * Builds one Event per row in row-set order, then cleans up only if asked.
	 */
	public static List<Event> createAllFromRowSet(DbRowSet rowSet, boolean cleanupRowSet) {
		List<Event> eventList = new ArrayList<Event>();

		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			Event event = Event.getEmptyInstance(rowSet);
			event.initFromRowSet(rowSet);
			eventList.add(event);
		}

		if (cleanupRowSet) {
			rowSet.cleanup();
		}

		return eventList;
	}

	/**
	 * Runs the whole list against the events table through the conference helper; any exception
	 * from the helper reaches the caller.
	 */
	public static void batchProcess(AppConfig appConfig, List<DbOperation> list) throws Exception {
		appConfig.getDbHelper(DB_ID).batchProcess(list, TABLE_NAME);
	}

	public static void processOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
		appConfig.getDbHelper(DB_ID).processOperation(dbOperation, TABLE_NAME);
	}

	/**
	 * Unlike the two methods above, this passes only the operation and not TABLE_NAME, and it
	 * returns the helper's long result unchanged.
	 */
	public static long processInsertOperation(AppConfig appConfig, DbOperation dbOperation) throws Exception {
		return appConfig.getDbHelper(DB_ID).processInsertOperation(dbOperation);
	}

	/**
	 * Walks the columns the row set actually has, so a narrow projection fills only its own fields
	 * and leaves the rest as they were. Unknown column names fall through every branch and are
	 * ignored.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String columnName : rowSet.getColumnNames()) {
			// Names must equal the bare constants; a column still labelled "events._id" would not
			// match, which is why PROJECTION_MAP aliases every expression.
			if (columnName.equals(COL_ID)) {
				id = rowSet.getLong(COL_ID);
			}
			else if (columnName.equals(COL_TRACK_ID)) {
				trackId = rowSet.getLong(COL_TRACK_ID);
			}
			else if (columnName.equals(COL_START)) {
				start = rowSet.getString(COL_START);
			}
			else if (columnName.equals(COL_FINISH)) {
				finish = rowSet.getString(COL_FINISH);
			}
			else if (columnName.equals(COL_LOCATION_ID)) {
				locationId = rowSet.getLong(COL_LOCATION_ID);
			}
			else if (columnName.equals(COL_LOCATION)) {
				location = rowSet.getString(COL_LOCATION);
			}
			else if (columnName.equals(COL_HASH_TAGS)) {
				hashTags = rowSet.getString(COL_HASH_TAGS);
			}
			else if (columnName.equals(COL_SURVEY_ID)) {
				surveyId = rowSet.getLong(COL_SURVEY_ID);
			}
			else if (columnName.equals(COL_SURVEY_URL)) {
				surveyUrl = rowSet.getString(COL_SURVEY_URL);
			}
			else if (columnName.equals(COL_PARENT_ID)) {
				parentId = rowSet.getLong(COL_PARENT_ID);
			}
			else if (columnName.equals(COL_IS_MEETING)) {
				isMeeting = rowSet.getInt(COL_IS_MEETING);
			}
			else if (columnName.equals(COL_MEETING_STATE)) {
				meetingState = rowSet.getString(COL_MEETING_STATE);
			}
			else if (columnName.equals(COL_ATTENDEE_STATE)) {
				attendeeState = rowSet.getString(COL_ATTENDEE_STATE);
			}
			else if (columnName.equals(A_COL_TITLE)) {
				title = rowSet.getString(A_COL_TITLE);
			}
			else if (columnName.equals(A_COL_CONTENT)) {
				content = rowSet.getString(A_COL_CONTENT);
			}
			else if (columnName.equals(A_COL_ICON_URI)) {
				iconUri = rowSet.getString(A_COL_ICON_URI);
			}
			else if (columnName.equals(A_COL_UPDATED_ON)) {
				updatedOn = rowSet.getString(A_COL_UPDATED_ON);
			}
			else if (columnName.equals(A_COL_IS_MY_EVENT)) {
				// Any value other than 1 yields false, matching the 0/1 the CASE expressions
				// produce.
				isMyEvent = rowSet.getInt(A_COL_IS_MY_EVENT) == 1;
			}
			else if (columnName.equals(A_COL_CHECKED_IN)) {
				checkedIn = rowSet.getInt(A_COL_CHECKED_IN) == 1;
			}
			else if (columnName.equals(A_COL_HAS_COLLATERAL)) {
				hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
			}
			else if (columnName.equals(A_COL_TRACK)) {
				track = rowSet.getString(A_COL_TRACK);
			}
			else if (columnName.equals(A_COL_TRACK_COLOR)) {
				trackColor = rowSet.getString(A_COL_TRACK_COLOR);
			}
			else if (columnName.equals(A_COL_MAP_ID)) {
				mapId = rowSet.getLong(A_COL_MAP_ID);
			}
			else if (columnName.equals(A_COL_SPEAKER_NAMES)) {
				speakerNames = rowSet.getString(A_COL_SPEAKER_NAMES);
			}
			else if (columnName.equals(A_COL_PENDING_ACTIONS)) {
				pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
			}
		}
	}
}
