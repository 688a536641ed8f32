/*
 * Stores an exhibitor's ems_activated flag. parse returns a list holding one replace on ems_states
 * with the exhibitor id and that flag, built by getColumnValues. Unlike the booth and contact
 * readers, it emits no delete beforehand.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class EmsStateReader extends BaseReader {

    public EmsStateReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = newReplaceOperation("ems_states");
        operation.setColumnValues(getColumnValues(exhibitor));
        operations.add(operation);

        return operations;
    }

    public ColumnValues getColumnValues(ExhibitorDTO exhibitor) {
        ColumnValues cols = newColumnValues();

        cols.put("exhibitor_id", exhibitor.id);
        cols.put("ems_activated", exhibitor.emsActivated);

        return cols;
    }
}
