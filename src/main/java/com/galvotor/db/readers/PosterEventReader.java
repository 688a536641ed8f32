/*
 * Rebuilds the event links of one poster in item_roles: rows whose source is this poster, with the
 * poster type and the poster event role, are deleted, then one ItemRole per listed event id is
 * built and ItemRoleReader converts the list into operations.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the role 8000 rows linking a poster to each of its events.
 */
public class PosterEventReader extends BaseReader {

    public PosterEventReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(PosterDTO poster) {
        List<DbOperation> operations = new ArrayList<>();

        // delete existing for this poster & role
        DbOperation operation = newDeleteOperation("item_roles");
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?", poster.id,
                DbConstants.TYPE_POSTER, ItemRole.ROLE_POSTER_EVENT);
        operations.add(operation);

        List<Long> eventIds = poster.eventIds;

        // create new
        if ((eventIds != null) && !eventIds.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<>();

            // Duplicate event ids give duplicate ItemRoles, which are passed on unchanged.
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
