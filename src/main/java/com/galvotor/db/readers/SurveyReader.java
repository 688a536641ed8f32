/*
 * Builds the operations that replace the whole surveys table with a given list: a delete, then one
 * replace per survey carrying the columns from getColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SurveyReader extends BaseReader {

    public SurveyReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<SurveyDTO> surveys) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        // delete table first
        DbOperation op = newDeleteOperation("surveys");
        ops.add(op);

        // Each survey becomes one replace in input order; with an empty list only the delete
        // remains and the table ends up empty.
        for (SurveyDTO survey : surveys) {
            ColumnValues cvs = getColumnValues(survey);
            op = newReplaceOperation("surveys");
            op.setColumnValues(cvs);
            ops.add(op);
        }

        return ops;
    }

    /**
     * Fields map one to one onto columns, with is_public storing the flag as given.
     */
    public ColumnValues getColumnValues(SurveyDTO survey) {
        ColumnValues cvs = newColumnValues();
        cvs.put("_id", survey.id);
        cvs.put("title", survey.title);
        cvs.put("link_text", survey.linkText);
        cvs.put("link_url", survey.linkUrl);
        cvs.put("is_public", survey.isPublic);
        return cvs;
    }

}
