/*
 * Builds operations for the leads table, scoped to the exhibitor id held in the config. The list
 * form deletes all of that exhibitor's leads and then adds a replace per lead. The single-lead
 * form deletes only the row for that user and exhibitor before its replace. Both write
 * exhibitor_id from the config, so the rows they add match the rows they delete.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class LeadReader extends BaseReader {
    public LeadReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<LeadDTO> iLeads) {
        List<DbOperation> result = new ArrayList<>();

        DbOperation op = newDeleteOperation("leads");
        // Only this exhibitor's leads are deleted; leads stored for other exhibitor ids are left
        // alone.
        op.setSelection("leads.exhibitor_id = ?", getConfig().getExhibitorId());
        result.add(op);

        // A null or empty list returns just the delete, so the exhibitor's leads are cleared.
        if (null != iLeads && !iLeads.isEmpty()) {
            for (LeadDTO l : iLeads) {
                op = newReplaceOperation("leads");
                op.setColumnValues(getColumnValues(l));
                result.add(op);
            }
        }

        return result;
    }

    public List<DbOperation> parse(LeadDTO iLead) {
        List<DbOperation> result = new ArrayList<>();

        // remove the current lead info for this user
        DbOperation op = newDeleteOperation("leads");
        // The lead's id is stored as user_id, so this selection matches the row that the replace
        // below writes.
        op.setSelection("leads.user_id = ? AND leads.exhibitor_id = ?", iLead.id, getConfig().getExhibitorId());
        result.add(op);

        op = newReplaceOperation("leads");
        op.setColumnValues(getColumnValues(iLead));
        result.add(op);

        return result;
    }

    public ColumnValues getColumnValues(LeadDTO iLead) {
        ColumnValues result = newColumnValues();

        result.put("user_id", iLead.id);
        result.put("phone", iLead.phone);
        result.put("email", iLead.email);
        result.put("first_name", iLead.firstName);
        result.put("last_name", iLead.lastName);
        result.put("updated_on", iLead.updatedOn);
        // The exhibitor id is taken from the config, not from the lead DTO.
        result.put("exhibitor_id", getConfig().getExhibitorId());

        return result;
    }
}
