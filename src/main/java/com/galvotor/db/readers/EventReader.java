/*
 * Converts event DTOs into operations. For each event it emits a replace on events, followed by
 * the operations from ItemTagReader, SpeakerReader, TrackReader and EventItemReader for that
 * event, in that order. The readers are created per event from the shared config. Events not in
 * the list get no operations here.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.LocationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class EventReader extends BaseReader {

    public EventReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<EventDTO> events) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (EventDTO event : events) {
            DbOperation operation = newReplaceOperation("events");
            operation.setColumnValues(getColumnValues(event));
            operations.add(operation);

            ItemTagReader itemTagReader = new ItemTagReader(getConfig());
            // Tags are stored against the event id with the event type. This is the same key pair
            // the generic item row uses as z_id and z_type_id.
            operations.addAll(itemTagReader.parse(event.id, DbConstants.TYPE_EVENT, event.tags));

            SpeakerReader speakerReader = new SpeakerReader(getConfig());
            operations.addAll(speakerReader.parse(event));

            TrackReader trackReader = new TrackReader(getConfig());
            operations.addAll(trackReader.parse(event));

            EventItemReader itemReader = new EventItemReader(getConfig());
            operations.addAll(itemReader.parse(event));
        }

        return operations;
    }

    public ColumnValues getColumnValues(EventDTO event) {
        ColumnValues cols = newColumnValues();

        cols.put("_id", event.id);
        cols.put("start", event.start);
        cols.put("finish", event.finish);
        LocationDTO location = event.location;

        // Both location columns are written in either branch, and are null when the event has no
        // location. track_id below follows the same rule.
        if (location != null) {
            cols.put("location", location.name);
            cols.put("location_id", location.id);
        } else {
            cols.putNull("location");
            cols.putNull("location_id");
        }

        if (event.track == null) {
            cols.putNull("track_id");
        } else {
            cols.put("track_id", event.track.id);
        }

        cols.put("survey_id", event.surveyId);
        cols.put("survey_url", event.surveyUrl);
        // Rows from this reader are always marked as not meetings.
        cols.put("is_meeting", false);
        cols.put("parent_id", event.parentId);
        cols.put("hash_tags", event.hashtags);

        return cols;
    }
}
