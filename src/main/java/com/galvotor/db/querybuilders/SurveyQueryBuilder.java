/*
 * Builds survey queries; besides the shared order, limit and distinct handling, it can narrow the
 * result to the survey attached to a given event.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Survey;

import java.util.Map;

public class SurveyQueryBuilder extends QueryBuilder {

    public static final String EVENT_ID_PARAM = "event_id";
    
    /**
     * Narrower column list a caller can pass instead of the default; toSql resolves each name
     * through Survey.PROJECTION_MAP.
     */
    public static final String[] EVENT_SURVEY_PROJECTION = {
        "_id",
        "is_public",
        "link_text",
        "link_url",
        "title",
        "event_survey_url",
    };
    
    public SurveyQueryBuilder(String[] projection, Map<String, Object> params) {
        super("surveys", Survey.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();

        readEventId();
    }

    public void readEventId() {
        String eventId = getQueryParameter(EVENT_ID_PARAM);
        if (!StringUtils.isEmpty(eventId)) {
            // Inner join, so only a survey referenced by that event's events.survey_id is
            // returned.
            mSqlBuilder.joins("JOIN events ON events.survey_id = surveys._id")
                       .where("events._id = ?", eventId);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Survey.PROJECTION;
    }

}
