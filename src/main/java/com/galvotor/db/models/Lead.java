/*
 * Stores lead DTOs through LeadReader in one batch passed the name "users", and lists the ORDER BY
 * clauses a lead query can use.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseLead;
import com.galvotor.db.readers.LeadReader;

import java.util.ArrayList;
import java.util.List;

public class Lead extends BaseLead {

    public static void createOrUpdate(AppConfig config, List<LeadDTO> leadDTOs) throws Exception {
        LeadReader reader = new LeadReader(config);
        List<DbOperation> operations = reader.parse(leadDTOs);
        config.getDbHelper().batchProcess(operations, "users");
    }

    /**
     * Hands the single DTO straight to the reader instead of wrapping it in a list.
     */
    public static void createOrUpdate(AppConfig config, LeadDTO leadDTO) throws Exception {
        LeadReader reader = new LeadReader(config);
        List<DbOperation> operations = reader.parse(leadDTO);
        config.getDbHelper().batchProcess(operations, "users");
    }

    public static final ArrayList<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();
        SORT_OPTIONS.add("UPPER(users.first_name) ASC");
        SORT_OPTIONS.add("UPPER(users.last_name) ASC");
        // IS NULL gives 0 for rows with an organization and 1 for rows without, so sorting on it
        // first puts rows with no organization last; last name breaks ties.
        SORT_OPTIONS.add("UPPER(users.organization) IS NULL" +
                ", " +
                "UPPER(users.organization) ASC, " +
                "UPPER(users.last_name) ASC");
        // These clauses name items, addresses and leads columns as well as users, so the query
        // they go into must join those tables.
        SORT_OPTIONS.add("items.updated_on DESC" +
                ", " +
                "UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.state) IS NULL" +
                ", " +
                "UPPER(addresses.state) ASC, " +
                "UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.country_code) IS NULL" +
                ", " +
                "UPPER(addresses.country_code) ASC, " +
                "UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("leads.updated_on DESC" +
                ", " +
                "UPPER(users.last_name) ASC");
    }
}
