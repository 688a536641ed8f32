/*
 * Produces the operations that store the track attached to an event: parse reads eventDto.track
 * and, when one is present, emits a single replace on the tracks table using getColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.TrackDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class TrackReader extends BaseReader {
    public TrackReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(EventDTO eventDto) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        TrackDTO dto = eventDto.track;
        // An event without a track yields an empty list, so nothing is written or removed.
        if (dto != null) {
            DbOperation op = newReplaceOperation("tracks");
            op.setColumnValues(getColumnValues(dto));
            ops.add(op);
        }

        return ops;
    }

    public ColumnValues getColumnValues(TrackDTO track) {
        ColumnValues cvs = newColumnValues();
        // A null track returns null rather than an empty set; parse checks for null before
        // calling, so it never reaches this branch.
        if (track == null) {
            cvs = null;
        } else {
            cvs.put("_id", track.id);
            cvs.put("name", track.name);
            cvs.put("position", track.position);
            cvs.put("label", track.label);
            String color = track.color;
            // An empty or missing color is stored as a NULL column, not an empty string.
            if (StringUtils.isEmpty(color)) {
                cvs.putNull("color");
            } else {
                cvs.put("color", color);
            }
        }
        return cvs;
    }
}
