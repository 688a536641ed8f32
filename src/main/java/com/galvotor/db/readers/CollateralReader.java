/*
 * Converts collateral DTOs into one replace operation each on the collateral table, with no delete
 * step, so rows absent from the list stay. Each row records the owning item by id and type id,
 * along with the file or link details.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollateralReader extends BaseReader {

    public CollateralReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<CollateralDTO> collateral) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (CollateralDTO collateralDTO : collateral) {
            DbOperation operation = newReplaceOperation("collateral");
            operation.setColumnValues(getColumnValues(collateralDTO));
            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(CollateralDTO collateral) {
        ColumnValues cols = newColumnValues();

        cols.put("_id", collateral.id);
        cols.put("owner_id", collateral.item.id);
        // The owner's type name is lower-cased before the DbConstants.TYPES lookup, so "Event" and
        // "event" map to the same id. Locale.ENGLISH keeps the result independent of the device
        // locale, for example Turkish dotted-i rules.
        cols.put("owner_type_id", DbConstants.TYPES.get(collateral.item.type.toLowerCase(Locale.ENGLISH)));
        cols.put("type", collateral.type);
        cols.put("value", collateral.value);
        cols.put("name", collateral.name);
        cols.put("media_type", collateral.mediaType);
        cols.put("mime_type", collateral.mimeType);
        cols.put("uri", collateral.uri);
        cols.put("thumbnail", collateral.thumbnail);
        cols.put("updated_on", collateral.updatedOn);

        return cols;
    }
}
