/*
 * Produces a replace operation for one group row, giving a default color to groups that have none.
 * A static helper also turns a poster's groups into a single comma-separated display string.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.GroupDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class GroupReader extends BaseReader {
    public GroupReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(GroupDTO iGroup) {
        List<DbOperation> result = new ArrayList<>();

        DbOperation op = newReplaceOperation("groups");
        op.setColumnValues(getColumnValues(iGroup));
        result.add(op);

        return result;
    }

    public ColumnValues getColumnValues(GroupDTO iGroup) {
        ColumnValues result = newColumnValues();

        result.put("_id", iGroup.id);
        result.put("name", iGroup.name);
        result.put("position", iGroup.position);

        String groupColor = iGroup.color;
        // When isEmpty reports the color empty, the grey #CCCCCC is stored instead, so the color
        // column always gets a value.
        if (StringUtils.isEmpty(groupColor)) {
            groupColor = "#CCCCCC";
        }
        result.put("color", groupColor);
        return result;
    }

    /**
     * Joins group names with ", ", so groups Oncology and Imaging give "Oncology, Imaging"; an
     * empty join result is returned as null, not an empty string.
     */
    public static String getGroupDisplayValue(PosterDTO iPoster) {
        List<String> result = new ArrayList<>();

        for (GroupDTO g : iPoster.groups) {
            result.add(g.name);
        }

        String joinedResult = StringUtils.join(result, ", ");
        if (StringUtils.isEmpty(joinedResult)) {
            joinedResult = null;
        }

        return joinedResult;
    }
}
