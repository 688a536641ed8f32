/*
 * Holds the filters of an event list (track, conference day, parent, poster and speaker) and turns
 * them, along with search terms and tags from the base class, into query parameters for the event
 * URI. Filter values live in the Bundle under class-prefixed keys. A track preset from the menu
 * item's defaults overrides the user's track. The chosen conference day is stored as JSON and
 * becomes a start date in the query, together with the time zone offset of the conference.
 */
package com.galvotor.options;

import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.ConferenceDay;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Tag;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventOptions extends Options {
   private static final String PREFIX = EventOptions.class.getCanonicalName() + "_";

   public static final String CONFERENCE_DAY_PARAM = "conference_day";
   public static final String EVENT_TRACK_ID_PARAM = PREFIX + "track_id";
   public static final String EVENT_PARENT_ID_PARAM = PREFIX + "parent_id";
   public static final String EVENT_POSTER_ID_PARAM = PREFIX + "poster_id";
   public static final String EVENT_SPEAKER_USER_ID_PARAM = PREFIX + "speaker_user_id";

   private boolean mIgnoreCurrentDayCheck;

   public EventOptions(Config config, boolean ignoreCurrentDayCheck) {
      setConfig(config);
      mIgnoreCurrentDayCheck = true;
   }

   @Override
   public String[] getSortDisplayOptions() {
      return SortHelper.getEventSortDisplayOptions(getConfig());
   }

   @Override
   public int getDefaultSortIndex() {
      return getResources().getInteger(R.integer.default_event_sort_index);
   }

   @Override
   public List<String> getSortOptions() {
      return Event.SORT_OPTIONS;
   }

   public long getTrackId() {
      return getLong("track_id", -1);
   }

   /**
    * -1 means no track preset, either because no menu defaults were parsed or because they named
    * no track.
    */
   public long getDefaultTrackId() {
      return (mDefaults != null) ? mDefaults.getTrackId() : -1;
   }

   public void setTrackId(long trackId) {
      putLong("track_id", trackId);
   }

   /**
    * A stored day wins. Otherwise, when the today check is not ignored, today's day is looked up
    * and stored, so later calls return it without a new lookup.
    */
   public ConferenceDay getConferenceDay() {
      ConferenceDay conferenceDay = null;
      String conferenceDayJson = getString("conference_day", null);

      if (TextUtils.isEmpty(conferenceDayJson)) {
         if (! mIgnoreCurrentDayCheck) {
            conferenceDay = getConfig().getConference().getConferenceDayForToday(getConfig());
            if (conferenceDay != null) {
               setConferenceDay(conferenceDay);
            }
         }

         if (conferenceDay == null) {
            // No saved filter and no matching day for today: look for the all days item
            conferenceDay = ConferenceDay.getAllDaysItem(getConfig().t(R.string.day_all));
         }
      } else {
         conferenceDay = ConferenceDay.fromJson(conferenceDayJson);
      }

      return conferenceDay;
   }

   public void setConferenceDay(ConferenceDay conferenceDay) {
      putString("conference_day", conferenceDay.toJson());
   }

   public long getParentId() {
      return getLong("parent_id", -1);
   }

   public long getPosterId() {
      return getLong("poster_id", -1);
   }

   public long getSpeakerUserId() {
      return getLong("speaker_user_id", -1);
   }

   /**
    * Yields null, so the query carries no day, when the chosen day has id 0 or no day was found.
    */
   public String getStartDate() {
      String startDate = null;
      ConferenceDay conferenceDay = getConferenceDay();

      if ((conferenceDay != null) && (conferenceDay.getId() != 0)) {
         startDate = conferenceDay.getDay();
      }

      return startDate;
   }

   public String getTimeZoneOffset() {
      return DateUtils.getSqlTimeZoneOffset(getConfig().getConference().getTimezone());
   }

   /**
    * True as soon as one user filter is set: a track other than -1, non-empty terms or at least
    * one tag. Menu presets are not counted, because getTags reads only stored tags.
    */
   public boolean areFiltersApplied() {
      boolean applied = true;

      if (getTrackId() == -1L) {
         String terms = getTerms();
         if (TextUtils.isEmpty(terms)) {
            List<Tag> tags = getTags();
            if (tags == null || tags.isEmpty()) {
               applied = false;
            }
         }
      }

      return applied;
   }

   @Override
   public Uri buildUri(Uri baseUri) {
      Uri uri = super.buildUri(baseUri);
      Map<String, Object> queryParams = new HashMap<String, Object>();

      // A menu preset track replaces the user's choice, so setTrackId has no effect on the URI
      // while a preset exists.
      long trackId = getTrackId();
      long defaultTrackId = getDefaultTrackId();
      if (defaultTrackId != -1L) {
         trackId = defaultTrackId;
      }

      queryParams.put("track_id", trackId);
      queryParams.put("parent_id", getParentId());
      queryParams.put("poster_id", getPosterId());
      queryParams.put("speaker_user_id", getSpeakerUserId());
      queryParams.put("start_date", getStartDate());
      queryParams.put("timezone_offset", getTimeZoneOffset());

      return UriUtils.appendParameters(uri, queryParams);
   }
}
