/*
 * Rebuilds the ui_sections table from a list of sections: parse emits a delete over the table and
 * then one replace per section, in list order, with rows from getColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UiSectionReader extends BaseReader {

    public UiSectionReader(AppConfig config) {
        super(config);
    }

    /**
     * With an empty list only the delete is returned, which leaves the table empty.
     */
    public List<DbOperation> parse(List<UiSectionDTO> uiSections) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        DbOperation op = newDeleteOperation("ui_sections");
        ops.add(op);
        
        for (UiSectionDTO uiSection : uiSections) {
            op = newReplaceOperation("ui_sections");
            op.setColumnValues(getColumnValues(uiSection));
            ops.add(op);
        }

        return ops;
    }

    public ColumnValues getColumnValues(UiSectionDTO uiSection) {
        ColumnValues cvs = newColumnValues();
        cvs.put("_id", uiSection.id);
        cvs.put("title", uiSection.title);
        cvs.put("type", uiSection.type);
        cvs.put("parent_id", uiSection.parentId);
        cvs.put("position", uiSection.position);
        cvs.put("site_id", uiSection.siteId);
        // The parameters object is serialised to a JSON string with the shared Gson instance so it
        // fits a single text column.
        cvs.put("parameters_json", Galvotor.GSON.toJson(uiSection.parameters));
        return cvs;
    }

}
