/*
 * Turns a single tag into a one-element list holding a replace on the tags table, with the row
 * built by getColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.TagDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class TagReader extends BaseReader {
    public TagReader(AppConfig config) {
        super(config);
    }

    /**
     * No delete is issued here, so other tag rows stay and the replace for this tag's _id is the
     * only change.
     */
    public List<DbOperation> parse(TagDTO tag) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        DbOperation op = newReplaceOperation("tags");
        op.setColumnValues(getColumnValues(tag));
        ops.add(op);

        return ops;
    }

    public ColumnValues getColumnValues(TagDTO tag) {
        ColumnValues cvs = newColumnValues();
        String name = tag.tagName;
        cvs.put("_id", tag.id);
        cvs.put("name", name);
        return cvs;
    }
}
