/*
 * Rebuilds Janrain providers from a list. One unscoped delete comes first; then each provider adds
 * a replace on janrain_providers followed by its action row from JanrainProviderActionReader.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class JanrainProviderReader extends BaseReader {
    public JanrainProviderReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<JanrainProviderDTO> iProviders) {
        List<DbOperation> result = new ArrayList<>();

        // This delete is added once, before the loop, so it comes before every provider replace;
        // an empty list yields only this delete.
        DbOperation op = newDeleteOperation("janrain_providers");
        result.add(op);

        for (JanrainProviderDTO p : iProviders) {
            op = newReplaceOperation("janrain_providers");
            op.setColumnValues(getColumnValues(p));
            result.add(op);

            JanrainProviderActionReader jpar = new JanrainProviderActionReader(getConfig());
            // The action reader returns a single operation, so add is used here, not addAll.
            result.add(jpar.parse(p));
        }

        return result;
    }

    public ColumnValues getColumnValues(JanrainProviderDTO iProvider) {
        ColumnValues values = newColumnValues();

        values.put("_id", iProvider.id);
        values.put("descriptive_name", iProvider.descriptiveName);
        values.put("name", iProvider.name);

        return values;
    }
}
