/*
 * Converts sponsorship DTOs into database operations with a SponsorshipReader and applies them as
 * a single batch through the config's database helper.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseSponsorship;
import com.galvotor.db.readers.SponsorshipReader;

import java.util.List;

public class Sponsorship extends BaseSponsorship {
    public static void createOrUpdate(AppConfig config, List<SponsorshipDTO> sponsorships) throws Exception {
        SponsorshipReader reader = new SponsorshipReader(config);
        List<DbOperation> ops = reader.parse(sponsorships);
        // The reader's parse output is passed to the helper as it is.
        config.getDbHelper().batchProcess(ops);
    }
}
