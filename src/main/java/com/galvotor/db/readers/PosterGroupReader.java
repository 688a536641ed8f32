/*
 * Rebuilds the group links of one poster: poster_groups rows for the poster are deleted, then for
 * each group a link row is queued, followed at once by the operations GroupReader makes for the
 * group itself.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.GroupDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class PosterGroupReader extends BaseReader {

    public PosterGroupReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing
        DbOperation operation = newDeleteOperation("poster_groups");
        operation.setSelection("poster_id = ?", poster.id);
        operations.add(operation);

        List<GroupDTO> groups = poster.groups;
        for (GroupDTO group : groups) {
            operation = newReplaceOperation("poster_groups");
            operation.setColumnValues(getColumnValues(poster, group));
            operations.add(operation);

            // A new GroupReader is made per group, so each group's own rows sit right after its
            // link row in the list.
            GroupReader handler = new GroupReader(getConfig());
            operations.addAll(handler.parse(group));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PosterDTO poster, GroupDTO group) {
        ColumnValues values = newColumnValues();
        values.put("poster_id", poster.id);
        values.put("group_id", group.id);
        return values;
    }

}
