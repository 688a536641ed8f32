/*
 * Turns a list of address DTOs for one owner, identified by z_id and z_type_id, into operations on
 * the addresses table. parse always emits a delete of the owner's existing rows. When the list has
 * entries, it follows that with one replace, built by getColumnValues from the first address only.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.AddressDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class AddressReader extends BaseReader {

    public AddressReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(long zId, int zTypeId, final List<AddressDTO> addresses) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newDeleteOperation("addresses");
        operation.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        operations.add(operation);

        // A null or empty list yields only the delete, which clears the owner's address. Any
        // addresses after the first are ignored.
        if (addresses != null && !addresses.isEmpty()) {
            AddressDTO address = addresses.get(0);

            operation = newReplaceOperation("addresses");
            operation.setColumnValues(getColumnValues(zId, zTypeId, address));
            operations.add(operation);
        }


        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, AddressDTO address) {
        ColumnValues cols = newColumnValues();

        cols.put("z_id", zId);
        cols.put("z_type_id", zTypeId);
        cols.put("street", address.street);
        cols.put("street2", address.street2);
        cols.put("city", address.city);
        cols.put("state", address.state);
        cols.put("postal_code", address.postalCode);
        cols.put("country_code", address.countryCode);
        cols.put("country_name", address.countryName);

        return cols;
    }
}
