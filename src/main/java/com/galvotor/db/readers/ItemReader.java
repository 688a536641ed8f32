/*
 * Wraps column values the caller has already built into a single replace operation on the items
 * table; subclasses such as MeetingItemReader fill the values and pass them to parse.
 */
package com.galvotor.db.readers;

import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ItemReader extends BaseReader {
    public ItemReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(ColumnValues iItem) {
        List<DbOperation> result = new ArrayList<>();

        DbOperation op = newReplaceOperation("items");
        op.setColumnValues(iItem);
        result.add(op);

        return result;
    }
}
