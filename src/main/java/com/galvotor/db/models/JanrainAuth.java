/*
 * Writes Janrain auth rows, either through JanrainAuthReader or as a direct delete, using the
 * batchProcess and processOperation helpers this class inherits. After each write it signals a
 * change on "janrain_providers" rather than on "janrain_auths".
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.JanrainAuthDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseJanrainAuth;
import com.galvotor.db.readers.JanrainAuthReader;

import java.util.List;

@SuppressWarnings("unused")
public class JanrainAuth extends BaseJanrainAuth {

    public static void create(AppConfig config, JanrainAuthDTO janrainAuth) throws Exception {
        JanrainAuthReader reader = new JanrainAuthReader(config);
        batchProcess(config, reader.parse(janrainAuth));
        config.getDbHelper().notifyChange("janrain_providers");
    }

    /**
     * Takes a list where create takes one DTO; what gets replaced depends on the operations the
     * reader returns.
     */
    public static void recreate(AppConfig config, List<JanrainAuthDTO> janrainAuths) throws Exception {
        JanrainAuthReader reader = new JanrainAuthReader(config);
        batchProcess(config, reader.parse(janrainAuths));
        config.getDbHelper().notifyChange("janrain_providers");
    }

    /**
     * Removes every auth row tied to the provider id; zero matches still send the change notice.
     */
    public static void deleteByProviderId(AppConfig config, long providerId) throws Exception {
        DbOperation op = DbOperation.newDelete("janrain_auths");
        op.setSelection("janrain_auths.provider_id = ?", providerId);
        processOperation(config, op);
        config.getDbHelper().notifyChange("janrain_providers");
    }
}
