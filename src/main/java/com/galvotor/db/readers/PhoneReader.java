/*
 * Replaces the phone row of one owner, identified by a z_id and z_type_id pair: existing phones
 * rows for that pair are deleted, then a single replace holding the work, cell and fax numbers is
 * queued.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PhoneDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PhoneReader extends BaseReader {

    public PhoneReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(long zId, int zTypeId, List<PhoneDTO> phones) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing phone for a given z_id, z_type_id
        DbOperation operation = newDeleteOperation("phones");
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        // With a null or empty list only the delete is queued, so no phone row remains for the
        // owner.
        if ((phones != null) && !phones.isEmpty()) {
            PhoneDTO phone = phones.get(0); // only the first phone is stored
            operation = newReplaceOperation("phones");
            operation.setColumnValues(getColumnValues(zId, zTypeId, phone));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, PhoneDTO phone) {
        ColumnValues values = newColumnValues();
        values.put("z_id", zId);
        values.put("z_type_id", zTypeId);
        values.put("work_number", phone.workNumber);
        values.put("cell_number", phone.cellNumber);
        values.put("fax_number", phone.faxNumber);
        return values;
    }

}
