package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Event;

import java.util.Map;

/**
 * Query builder for the events table that reuses the item-level filters of ItemQueryBuilder.
 */
public class MeetingQueryBuilder extends ItemQueryBuilder {

    public MeetingQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("events", Event.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        // id
        String idParam = getQueryParameter("id");

        // The id filter is added after the inherited filters, and with no id given only those
        // filters apply.
        if (!StringUtils.isEmpty(idParam)) {
            mSqlBuilder.where("events._id = ?", idParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Event.PROJECTION;
    }

}
