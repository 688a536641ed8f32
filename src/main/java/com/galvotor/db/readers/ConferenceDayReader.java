/*
 * Rewrites the day list of one conference in conference_days. parse emits a delete of all rows
 * with that conference_id, then one replace per string in conference.days, each storing the
 * conference id and the day text. An empty days list leaves just the delete, which removes the
 * conference's days.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ConferenceDayReader extends BaseReader {

    public ConferenceDayReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(ConferenceDTO conference) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("conference_days");
        operation.setSelection("conference_id = ?",
                conference.id);
        operations.add(operation);

        for (String day : conference.days) {
            operation = newReplaceOperation("conference_days");
            operation.setColumnValues(getColumnValues(conference, day));
            operations.add(operation);
        }


        return operations;
    }

    public ColumnValues getColumnValues(ConferenceDTO conference, String day) {
        ColumnValues cols = newColumnValues();

        cols.put("conference_id", conference.id);
        cols.put("day", day);

        return cols;
    }
}
