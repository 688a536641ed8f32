package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ConferenceDay;

import java.util.Map;

/**
 * Builds queries on the conference days table, optionally limited to one conference.
 */
public class ConferenceDayQueryBuilder extends QueryBuilder {

    public static final String[] DEFAULT_PROJECTION = new String[] {
        "_id",
        "conference_id",
        "day",
        "timezone"};

    public static final String CONFERENCE_ID_PARAM = "conference_id";

    public ConferenceDayQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("conference_days", ConferenceDay.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        super.readParams();

        // The conferences join is added only when a conference id is given; without one, the query
        // reads conference_days alone.
        String conferenceId = getQueryParameter(CONFERENCE_ID_PARAM);

        if (!StringUtils.isEmpty(conferenceId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("conference_days");
            sb.append(".");
            sb.append("conference_id");
            sb.append(" = ?");

            mSqlBuilder.where(sb.toString(), conferenceId);

            // This is an inner join, so days whose conference row is missing locally are dropped.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("JOIN ");
            sb2.append("conferences");
            sb2.append(" ON ");
            sb2.append("conferences");
            sb2.append(".");
            sb2.append("_id");
            sb2.append(" = ");
            sb2.append("conference_days");
            sb2.append(".");
            sb2.append("conference_id");

            mSqlBuilder.joins(sb2.toString());
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return ConferenceDay.PROJECTION;
    }

}
