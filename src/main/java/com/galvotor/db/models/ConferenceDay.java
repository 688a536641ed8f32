/*
 * Model for one day of a conference. After the base row load it derives two display labels from
 * the day and timezone. It can also be built as an all-days placeholder, serialised to and from
 * JSON, or loaded as the full ordered list of a conference's days.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseConferenceDay;
import com.galvotor.db.querybuilders.ConferenceDayQueryBuilder;

import java.util.HashMap;
import java.util.List;

public class ConferenceDay extends BaseConferenceDay {

	private int index;
	private String mediumFormattedDay;
	private String longFormattedDay;

	public ConferenceDay() {
		super();
	}

	public static ConferenceDay getAllDaysItem(String allDaysString) {
		// Placeholder with id 0 and index 0. The given text fills the day and both labels, so
		// toString also returns it.
		ConferenceDay allDay = new ConferenceDay();
		allDay.setId(0L);
		allDay.setIndex(0);
		allDay.setDay(allDaysString);
		allDay.setLongFormattedDay(allDaysString);
		allDay.setMediumFormattedDay(allDaysString);

		return allDay;
	}

    @Override
    public String toString() {
        return getLongFormattedDay();
    }

	public String toJson() {
		return Galvotor.GSON.toJson(this);
	}
	
	public static ConferenceDay fromJson(String in)
	{
		return Galvotor.GSON.fromJson(in, ConferenceDay.class);
	}


    //-------------- db find methods

    public static List<ConferenceDay> findAllByConferenceId(AppConfig appConfig, long conferenceId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The conference id is passed as a string, and results come back ordered by day ascending.
        params.put("conference_id", String.valueOf(conferenceId));
        params.put("order", "day ASC");
        return findAllByParams(appConfig, ConferenceDayQueryBuilder.DEFAULT_PROJECTION, params);
    }

	@Override
	public void initFromRowSet(DbRowSet rows) {
		super.initFromRowSet(rows);

		// Runs after super so that getDay and getTimezone hold the loaded row. The medium label
		// comes from the short formatter and the long label from the medium formatter.
		setMediumFormattedDay(DateUtils.formatShortDate(getDay(), getTimezone()));
		setLongFormattedDay(DateUtils.formatMediumDate(getDay(), getTimezone()));
	}

	public String getLongFormattedDay() {
		return longFormattedDay;
	}

	public void setLongFormattedDay(String longFormattedDay) {
		this.longFormattedDay = longFormattedDay;
	}

	public String getMediumFormattedDay() {
		return mediumFormattedDay;
	}

	public void setMediumFormattedDay(String mediumFormattedDay) {
		this.mediumFormattedDay = mediumFormattedDay;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}



}
