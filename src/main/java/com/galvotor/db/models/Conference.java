/*
 * Wraps the conferences table. Static helpers turn ConferenceDTOs into batched database operations
 * through a ConferenceReader, look rows up by criteria, fetch a conference over the network by
 * application id, and run a sync job when the server reports newer data. Instances read
 * preferences from the preferences JSON and cache each parsed value in a map, so one key is parsed
 * at most once per instance. Today's conference day is found by loading every day and matching
 * each date against the conference's own timezone.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.JsonUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncCurrentConferenceJob;
import com.galvotor.db.models.gen.BaseConference;
import com.galvotor.db.readers.ConferenceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * model helper around dbconferences. access to general info in dbconferences.
 *
 */
public class Conference extends BaseConference {
    public static final String CLOSED_STATE = "closed";
    private static final String TAG = Conference.class.getSimpleName();

    private List<ConferenceDay> days;
    /**
     * Per-instance cache of parsed preference values, shared by the string and boolean getters. A
     * key mapped to null means it was looked up and found empty.
     */
    private HashMap<String, Object> preferences = new HashMap<String, Object>();

    /**
     * ORDER BY clauses ready to hand to a query: newest start date first, or name compared
     * case-insensitively.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
    static {
    	SORT_OPTIONS.add("date(conferences.start) DESC");
    	SORT_OPTIONS.add("UPPER(conferences.name) ASC");
    }

    /**
     * Parses the DTOs into database operations and applies them as one batch against the "galvotor"
     * helper, keyed by the "conferences" table.
     */
    public static void createOrUpdate(AppConfig config, List<ConferenceDTO> conferences)  throws Exception
    {
    	ConferenceReader reader = new ConferenceReader(config);
    	List<DbOperation> ops = reader.parse(conferences);
    	config.getDbHelper("galvotor").batchProcess(ops, "conferences");
    }

    public static void createOrUpdate(AppConfig config, ConferenceDTO conf)  throws Exception
    {
    	ConferenceReader reader = new ConferenceReader(config);
    	List<DbOperation> ops = reader.parse(conf);
    	config.getDbHelper("galvotor").batchProcess(ops, "conferences");
    }
    
    
    public static List<DbRow> findAll(AppConfig config, Map<String, Object> params) {
    	return findAll(config, null, params);
    }
    
    public static List<DbRow> findAll(AppConfig config, String[] selectFields, Map<String, Object> criteria)
    {
        List<DbRow> rows = null;

        try {
           DbRowSet dbResults = config.getDbHelper("galvotor").query("conferences", selectFields, criteria);
           rows = dbResults.getRows();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rows;
    }
    
    public static DbRow findFirst(AppConfig config, Map<String, Object> criteria)
    {
    	DbRow row = null;
    	List<DbRow> rows = findAll(config, criteria);
    	// Returns null both when the query failed and when nothing matched. The first row is taken
    	// in whatever order the query returned, since no order is added here.
    	if (rows!=null && !rows.isEmpty()) { row = rows.get(0); }
    	return row;
    }
    
    
    public static DbRow findBySubdomain(AppConfig c, String sub)
    {
    	HashMap<String, Object> criteria = new HashMap<String, Object>();
        criteria.put("subdomain", sub);
    	
    	return findFirst(c, criteria);
    }

    public static Conference findByHostOrSubdomain(AppConfig c, String host, String sub)
    {
        HashMap<String, Object> criteria = new HashMap<String, Object>();
        criteria.put("host", host);
        // Both keys go into one criteria map, and findByParams decides how they combine. The
        // result is a Conference model, not a raw row.
        criteria.put("subdomain", sub);

        return findByParams(c, criteria);
    }

    public static ConferenceDTO getConferenceFromAppId(UserDTO user, AppConfig appConfig) {
        String appId = appConfig.getApplicationId();

        return getConferenceFromAppId(appId, user, appConfig);
    }

    public static ConferenceDTO getConferenceFromAppId(String appId, UserDTO user, AppConfig appConfig) {
        ConferenceDTO conference = null;

        // Exceptions are printed and turned into a null return. Call
        // getConferenceFromAppIdWithError directly to let them propagate.
        try {
            conference = getConferenceFromAppIdWithError(appId, user, appConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return conference;
    }

    public static ConferenceDTO getConferenceFromAppIdWithError(String appId, UserDTO user, AppConfig appConfig) {
        SimpleConfiguration config = new SimpleConfiguration();
        config.setEndpoint(appConfig.getDefaultEndpoint());
        config.setUserAgent(appConfig.getUserAgent());
        // A null user sends the request with no token set.
        if (user != null) {
            config.setToken(user.token);
        }
        Galvotor client = Galvotor.getInstance(config);

        return (ConferenceDTO) client.getService().conference(appId).body();
    }

    //----------------- model helper methods

    public String getFriendlyTimezone() {
    	return DateUtils.friendlyTimeZone(getTimezone());
    }

    public ConferenceDay getConferenceDayForToday(AppConfig config) {
    	// Reloads every day of this conference on each call, ordered by day ascending, and keeps
    	// them in the days field. The first day whose yyyy-MM-dd date is today in the conference
    	// timezone is returned; if none matches, the result is null.
    	days = ConferenceDay.findAllByConferenceId(config, getId());

    	ConferenceDay currentDay = null;

    	for(ConferenceDay day : days) {
    		if(DateUtils.isToday("yyyy-MM-dd", day.getDay(), getTimezone())) {
    			currentDay = day;
    			break;
    		}
    	}

    	return currentDay;
    }

    public static void syncCurrentConference(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdate = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCurrentConferenceJob.class);

        // The job runs only when DateUtils.compare returns exactly 1 for the given update time
        // against the last recorded sync time. Equal times, or any other result, skip it.
        if (DateUtils.compare(updateTime, lastUpdate) == 1) {
            SyncCurrentConferenceJob job = new SyncCurrentConferenceJob(appConfig);
            job.execute();
        }
    }
    
    public String getPreference(String key)
    {
    	// Reads the raw value for key from the preferences JSON on every call, without caching.
    	return JsonUtils.getPrimitive(key, getPreferencesJson());
    }
    
    public String getStringPreference(String key)
    {
    	String val = null;
    	
    	if (preferences.containsKey(key)) {
	    	Object o = preferences.get(key);
	    	val = (o!=null) ? o.toString() : null;
	    	
    	} else {
	    	val = getPreference(key);
	    	// An empty value is normalised to null before caching. For example, an empty
	    	// ga_tracking_id is cached and returned as null, and containsKey keeps it from being
	    	// parsed again.
	    	val = (StringUtils.isEmpty(val)) ? null : val;
	    	preferences.put(key, val);
    	}

    	return val;
    }
    
    public boolean getBooleanPreference(String key)
    {
    	boolean val = false;
    	
    	// Cached values are cast to Boolean, so the key must have been cached by this method, not
    	// by getStringPreference.
    	if (preferences.containsKey(key)) {
	    	Object o = preferences.get(key);
	    	val = (o!=null) ? (Boolean) o : false;
	    	
    	} else {
	    	String sval = getPreference(key);
	    	// Boolean.parseBoolean gives true only for "true", ignoring case. So "TRUE" gives
	    	// true, while "yes", "1", a missing value or an empty value all give false, and that
	    	// result is cached.
	    	val = (StringUtils.isEmpty(sval)) ? false :Boolean.parseBoolean(sval);
	    	preferences.put(key, val);
    	}
    
    	return val;
    }
 
    public boolean mobileSidenav() {
    	return getBooleanPreference("mobile_sidenav");
    }
    
    public String getGaTrackingId()
    {
    	return getStringPreference("ga_tracking_id");
    }

    public boolean isOpen() {
        return getBooleanPreference("is_open");
    }

    public String getSessionListSpeakerType()
    {
    	return getStringPreference("session_list_speaker_type");
    }

    public boolean hideEventChildrenOnFilter() {
        return getBooleanPreference("hide_event_children_on_filter");
    }

}
