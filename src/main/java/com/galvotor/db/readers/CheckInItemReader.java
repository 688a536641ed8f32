/*
 * Builds the generic item row for one check-in and hands it to ItemReader's parse, which returns
 * the operations. The row is typed as a check-in and uses the display value for both display and
 * search. Its content is set to null.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class CheckInItemReader extends ItemReader {

    public CheckInItemReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(CheckInDTO checkIn) {
        ColumnValues cols = newColumnValues();

        cols.put("z_id", checkIn.id);
        cols.put("z_type_id", DbConstants.TYPE_CHECK_IN);
        cols.put("display_value", checkIn.displayValue);
        cols.putNull("content");
        cols.put("created_on", checkIn.createdOn);
        cols.put("updated_on", checkIn.updatedOn);
        cols.put("search_value", checkIn.displayValue);

        return parse(cols);
    }
}
