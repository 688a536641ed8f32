/*
 * Converts check-in DTOs into operations. For each check-in it emits a replace into check_ins,
 * followed by the operations from CheckInItemReader for the same check-in. No delete is emitted,
 * so check-ins missing from the list are left as they are.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class CheckInReader extends BaseReader {

    public CheckInReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<CheckInDTO> checkIns) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CheckInDTO checkIn : checkIns) {
            DbOperation operation = newReplaceOperation("check_ins");
            operation.setColumnValues(getColumnValues(checkIn));
            operations.add(operation);

            CheckInItemReader itemReader = new CheckInItemReader(getConfig());
            operations.addAll(itemReader.parse(checkIn));
        }

        return operations;
    }

    public ColumnValues getColumnValues(CheckInDTO checkIn) {
        ColumnValues cols = newColumnValues();
        cols.put("_id", checkIn.id);
        cols.put("location_id", checkIn.location.id);
        // The location's type string is translated to its type id through DbConstants.TYPES before
        // it is stored.
        cols.put("location_type_id", DbConstants.TYPES.get(checkIn.location.type));

        return cols;
    }
}
