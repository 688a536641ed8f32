/*
 * Lists the CREATE, DROP and DELETE statements of the five models in the shared galvotor database,
 * taken from the static SQL strings of the generated Base classes.
 */
package com.galvotor.db.gen;

import com.galvotor.db.models.gen.BaseConference;
import com.galvotor.db.models.gen.BaseConferenceDay;
import com.galvotor.db.models.gen.BaseJanrainAuth;
import com.galvotor.db.models.gen.BaseJanrainProvider;
import com.galvotor.db.models.gen.BaseJanrainProviderAction;

import java.util.Arrays;
import java.util.List;

/**
 * Schema statements of the shared "galvotor" database (galvotor.db).
 */
public class GalvotorDatabase {

    /**
     * All five models have DELETE statements, so the three lists share one order; Arrays.asList
     * makes each of them fixed-size.
     */
    public static final List<String> CREATE_STATEMENTS = Arrays.asList(
            BaseConference.CREATE_SQL,
            BaseConferenceDay.CREATE_SQL,
            BaseJanrainAuth.CREATE_SQL,
            BaseJanrainProvider.CREATE_SQL,
            BaseJanrainProviderAction.CREATE_SQL);

    /**
     * Drops in creation order, because no entry here is created after the others in order to read
     * from them.
     */
    public static final List<String> DROP_STATEMENTS = Arrays.asList(
            BaseConference.DROP_SQL,
            BaseConferenceDay.DROP_SQL,
            BaseJanrainAuth.DROP_SQL,
            BaseJanrainProvider.DROP_SQL,
            BaseJanrainProviderAction.DROP_SQL);

    public static final List<String> DELETE_STATEMENTS = Arrays.asList(
            BaseConference.DELETE_SQL,
            BaseConferenceDay.DELETE_SQL,
            BaseJanrainAuth.DELETE_SQL,
            BaseJanrainProvider.DELETE_SQL,
            BaseJanrainProviderAction.DELETE_SQL);
}
