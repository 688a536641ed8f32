/*
 * Rebuilds the tag links of one owner, given by an id and a type id. It deletes the existing links
 * for that pair, then adds a replace per tag on item_tags. It also adds the TagReader operations
 * that write each tag itself.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.TagDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ItemTagReader extends BaseReader {
    public ItemTagReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(long iZId, int iZTypeId, List<TagDTO> iTags) {
        List<DbOperation> result = new ArrayList<>();
        DbOperation op;

        // delete old data for this ZId and ZType
        op = newDeleteOperation("item_tags");
        // The delete is scoped to this owner id and type pair; with an empty tag list it is the
        // only operation returned, so the owner ends up with no tags.
        op.setSelection("z_id = ? AND z_type_id = ?", iZId, iZTypeId);
        result.add(op);

        // A null tag list throws a NullPointerException here, after the delete has already been
        // added to the list.
        for (TagDTO t : iTags) {
            op = newReplaceOperation("item_tags");
            op.setColumnValues(getColumnValues(iZId, iZTypeId, t));
            result.add(op);

            // Each tag is also written through TagReader, so a tag shared by several owners is
            // replaced once per owner that lists it.
            TagReader tagReader = new TagReader(getConfig());
            result.addAll(tagReader.parse(t));
        }

        return result;
    }

    public ColumnValues getColumnValues(long iZId, int iZTypeId, TagDTO iTag) {
        ColumnValues result = newColumnValues();

        result.put("z_id", iZId);
        result.put("z_type_id", iZTypeId);
        result.put("tag_id", iTag.id);

        return result;
    }
}
