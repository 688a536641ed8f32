/*
 * Converts exhibitor DTOs into an ordered list of database operations without running them. For
 * each exhibitor, parse emits a replace on the exhibitors table, followed by the operations from
 * helper readers for EMS state, tags, booths, contacts, items, web links, addresses and phones.
 * parseMyExhibitors puts one delete on ems_states at the head of that list, so it comes before
 * every EMS state operation built afterwards. Each helper reader is created fresh per exhibitor
 * with this reader's config.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorReader extends BaseReader {
    public ExhibitorReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parseMyExhibitors(List<ExhibitorDTO> iExhibitors) {
        List<DbOperation> result = new ArrayList<>();

        // In order to provide for the case where the exhibitor is no longer EMS-activiated I delete them all here and then
        // (re)build them in the parse method.
        DbOperation op = newDeleteOperation("ems_states");
        result.add(op);

        // These operations come after the delete in the list, so an exhibitor that still has
        // emsActivated set gets its state rebuilt after the removal.
        result.addAll(parse(iExhibitors));

        return result;
    }

    public List<DbOperation> parse(List<ExhibitorDTO> iExhibitors) {
        List<DbOperation> result = new ArrayList<>();

        for (ExhibitorDTO exhibitor : iExhibitors) {
            DbOperation op = newReplaceOperation("exhibitors");
            op.setColumnValues(getColumnValues(exhibitor));
            result.add(op);

            // State operations are produced only when emsActivated is non-null; a null adds no
            // ems_states rows, so after the delete in parseMyExhibitors that exhibitor ends up
            // with none.
            if (exhibitor.emsActivated != null) {
                EmsStateReader reader = new EmsStateReader(getConfig());
                result.addAll(reader.parse(exhibitor));
            }

            // add tags
            ItemTagReader itemTagReader = new ItemTagReader(getConfig());
            // Tags are keyed by the exhibitor id plus TYPE_EXHIBITOR, and ItemTagReader first
            // deletes that pair's old tag links before adding the current ones.
            result.addAll(itemTagReader.parse(exhibitor.id, DbConstants.TYPE_EXHIBITOR, exhibitor.tags));

            BoothReader booths = new BoothReader(getConfig());
            result.addAll(booths.parse(exhibitor));

            ExhibitorContactReader contacts = new ExhibitorContactReader(getConfig());
            result.addAll(contacts.parse(exhibitor));

            ExhibitorItemReader exhibitorItemReader = new ExhibitorItemReader(getConfig());
            result.addAll(exhibitorItemReader.parse(exhibitor));

            WebLinkReader webLinks = new WebLinkReader(getConfig());
            // Web links, addresses and phones use the same owner id and type pair as the tags
            // above.
            result.addAll(webLinks.parse(exhibitor.id, DbConstants.TYPE_EXHIBITOR, exhibitor.webLinks));

            AddressReader addresses = new AddressReader(getConfig());
            result.addAll(addresses.parse(exhibitor.id, DbConstants.TYPE_EXHIBITOR, exhibitor.addresses));

            PhoneReader phones = new PhoneReader(getConfig());
            result.addAll(phones.parse(exhibitor.id, DbConstants.TYPE_EXHIBITOR, exhibitor.phones));
        }

        return result;
    }

    /**
     * The booth column holds the display string BoothReader derives from the exhibitor, not a
     * booth id.
     */
    public ColumnValues getColumnValues(ExhibitorDTO iExhibitor) {
        ColumnValues values = newColumnValues();

        values.put("_id",            iExhibitor.id);
        values.put("booth",          BoothReader.getBoothDisplayValue(iExhibitor));
        values.put("sponsorship_id", iExhibitor.sponsorshipId);
        values.put("sponsor",        iExhibitor.sponsor);
        values.put("exhibitor",      iExhibitor.exhibitor);

        return values;
    }
}
