package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds role 8000 rows linking a poster to each of its events.
 */
public class PosterEventReader extends BaseReader {

    public PosterEventReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        List<DbOperation> operations = new ArrayList<>();

        List<Long> eventIds = poster.eventIds;

        // create new
        if ((eventIds != null) && !eventIds.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            for (long eventId : eventIds) {
                ItemRole iri = ItemRole.posterRoleEvent(poster.id, ItemRole.ROLE_POSTER_EVENT, eventId);
                iriList.add(iri);
            }

            ItemRoleReader handler = new ItemRoleReader(getConfig());
            operations.addAll(handler.parse(iriList));
        }

        return operations;
    }

}
