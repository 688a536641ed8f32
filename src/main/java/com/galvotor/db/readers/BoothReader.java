/*
 * Maps an exhibitor's booths to rows in the booths table and formats them as one display string.
 * parse emits a delete of every booth row for the exhibitor id, followed by one replace per booth,
 * each built by getColumnValues. A null or empty booth list leaves just the delete.
 * getBoothDisplayValue is static and reads only the DTO.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.BoothDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class BoothReader extends BaseReader {

    public BoothReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // Remove all booths of this exhibitor before re-adding them
        DbOperation operation = newDeleteOperation("booths");
        operation.setSelection("exhibitor_id = ?",
                exhibitor.id);
        operations.add(operation);

        List<BoothDTO> booths = exhibitor.booths;
        if (booths != null && !booths.isEmpty()) {
            for (BoothDTO booth : booths) {
                operation = newReplaceOperation("booths");
                operation.setColumnValues(getColumnValues(exhibitor, booth));
                operations.add(operation);
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(ExhibitorDTO exhibitor, BoothDTO booth) {
        ColumnValues cols = newColumnValues();

        // The booth's own id is stored as feature_id. exhibitor_id ties the row to its owner and
        // matches the selection of parse's delete.
        cols.put("feature_id", booth.id);
        cols.put("exhibitor_id", exhibitor.id);
        cols.put("booth_name", booth.boothName);
        cols.put("building_name", booth.buildingName);

        return cols;
    }

    public static String getBoothDisplayValue(ExhibitorDTO exhibitor) {
        List<String> booths = new ArrayList<String>();

        for (BoothDTO booth : exhibitor.booths) {
            String value = "";
            // Only add building name if present.
            if (!StringUtils.isEmpty(booth.buildingName)) {
                value += booth.buildingName + " - ";
            }
            value += booth.boothName;

            booths.add(value);
        }

        // For booths ("Hall A", "12") and (empty building, "7") the parts are "Hall A - 12" and
        // "7", joined as "Hall A - 12, 7".
        String booth = StringUtils.join(booths, ", ");
        // If nothing present, just return null
        if (StringUtils.isEmpty(booth)) {
            booth = null;
        }

        return booth;
    }
}
