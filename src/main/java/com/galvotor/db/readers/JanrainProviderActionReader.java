/*
 * Builds one replace on janrain_provider_actions for a provider, holding its enabled actions
 * joined into a single string and tagged with the configured conference id.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

public class JanrainProviderActionReader extends BaseReader {
    public JanrainProviderActionReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public DbOperation parse(JanrainProviderDTO iProvider) {
        DbOperation result = newReplaceOperation("janrain_provider_actions");
        result.setColumnValues(getColumnValues(iProvider));

        return result;
    }

    public ColumnValues getColumnValues(JanrainProviderDTO iProvider) {
        ColumnValues result = newColumnValues();

        result.put("provider_id", iProvider.id);
        // The conference id comes from the config, not from the provider DTO.
        result.put("conference_id", getConfig().getConferenceId());
        // The action list is flattened by StringUtils.join with its default separator, so it is
        // stored as one text column.
        result.put("enabled_actions", StringUtils.join(iProvider.enabledActions));

        return result;
    }
}
