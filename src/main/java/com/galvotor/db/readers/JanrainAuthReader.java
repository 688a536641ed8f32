/*
 * Turns Janrain auth DTOs into operations on the janrain_auths table. The list form starts with a
 * delete carrying no selection and then adds one replace per auth by calling the single-auth form.
 * The single form adds only the replace.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JanrainAuthDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class JanrainAuthReader extends BaseReader {
    public JanrainAuthReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<JanrainAuthDTO> iAuths) {
        List<DbOperation> result = new ArrayList<>();

        // Unlike scoped deletes elsewhere, no selection is set; an empty input list returns just
        // this delete.
        DbOperation op = newDeleteOperation("janrain_auths");
        result.add(op);

        for (JanrainAuthDTO a : iAuths) {
            result.addAll(parse(a));
        }

        return result;
    }

    /**
     * No delete is added here, so this form only adds or replaces one row.
     */
    public List<DbOperation> parse(JanrainAuthDTO iAuth) {
        List<DbOperation> result = new ArrayList<>();

        DbOperation op = newReplaceOperation("janrain_auths");
        op.setColumnValues(getColumnValues(iAuth));
        result.add(op);

        return result;
    }

    public ColumnValues getColumnValues(JanrainAuthDTO iAuth) {
        ColumnValues values = newColumnValues();

        values.put("identifier", iAuth.identifier);
        values.put("provider_id", iAuth.providerId);
        values.put("username", iAuth.username);
        values.put("user_id", iAuth.userId);

        return values;
    }
}
