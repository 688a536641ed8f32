package com.galvotor.db.models;

import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseJanrainProvider;
import com.galvotor.db.readers.JanrainProviderReader;

import java.util.List;

public class JanrainProvider extends BaseJanrainProvider {

    /**
     * Goes through the helper named "galvotor" instead of the default getDbHelper(), so these rows
     * are written through that helper.
     */
    public static void recreate(AppConfig config, List<JanrainProviderDTO> janrainProviders) throws Exception {
        JanrainProviderReader reader = new JanrainProviderReader(config);
        List<DbOperation> operations = reader.parse(janrainProviders);
        config.getDbHelper("galvotor").batchProcess(operations, "janrain_providers");
    }
}
