/*
 * Turns a downloaded list of sponsorships into database operations that rebuild the sponsorships
 * table: one delete with no selection set, followed by one replace per sponsorship, each row
 * coming from getColumnValues.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipReader extends BaseReader {

    public SponsorshipReader(AppConfig config) {
        super(config);
    }

    /**
     * The delete is first in the list so the replaces fill an emptied table; an empty input yields
     * just the delete, which clears the table.
     */
    public List<DbOperation> parse(List<SponsorshipDTO> sponsoships) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbOperation op = newDeleteOperation("sponsorships");
        ops.add(op);
        for (SponsorshipDTO sponsorship : sponsoships) {
            op = newReplaceOperation("sponsorships");
            op.setColumnValues(getColumnValues(sponsorship));
            ops.add(op);
        }

        return ops;
    }

    public ColumnValues getColumnValues(SponsorshipDTO sponsorship) {
        ColumnValues cvs = newColumnValues();
        cvs.put("_id", sponsorship.id);
        cvs.put("name", sponsorship.name);
        cvs.put("position", sponsorship.position);
        return cvs;
    }
}
