/*
 * Exhibitor model helpers. Exhibitor DTOs, whether the full list or the user's own, are parsed by
 * an ExhibitorReader and batched into the exhibitors table, and deletions pair the exhibitor row
 * with item-level deletes. Three sync methods each run their own job when the given update time is
 * newer than that job's last recorded sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsJob;
import com.galvotor.db.models.gen.BaseExhibitor;
import com.galvotor.db.readers.ExhibitorReader;

import java.util.ArrayList;
import java.util.List;

/**
 * exhibitor model helper.
 *
 */
public class Exhibitor extends BaseExhibitor {
	private static final String TAG = Exhibitor.class.getSimpleName();

    /**
     * Address and phone are held for callers; the shown code only stores them through the setters.
     */
    private Address address;
    private Phone phone;

    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
    static {
        // ORDER BY clauses: by sort name; by booth, with exhibitors lacking a booth last; or most
        // recently updated first.
        SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
        SORT_OPTIONS.add("UPPER(exhibitors.booth) IS NULL, exhibitors.booth ASC, UPPER(items.sort_value) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
    }

    public static final ArrayList<String> SPONSOR_SORT_OPTIONS = new ArrayList<String>();
    static {
        // Sponsor listings add a first option that ranks by sponsorship position, then by sort
        // name.
        SPONSOR_SORT_OPTIONS.add("sponsorships.position ASC, UPPER(items.sort_value) ASC");
        SPONSOR_SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
        SPONSOR_SORT_OPTIONS.add("UPPER(exhibitors.booth) IS NULL, exhibitors.booth ASC, UPPER(items.sort_value) ASC");
        SPONSOR_SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public static void createOrUpdate(AppConfig c, List<ExhibitorDTO> exhibitorDTOs) throws Exception
    {
        ExhibitorReader reader = new ExhibitorReader(c);

        List<DbOperation> dbOperations = reader.parse(exhibitorDTOs);

        c.getDbHelper().batchProcess(dbOperations, "exhibitors");
    }

    public static void createOrUpdateMyExhibitors(AppConfig c, List<ExhibitorDTO> exhibitorDTOs) throws Exception
    {
        ExhibitorReader reader = new ExhibitorReader(c);

        // Writes to the same table as createOrUpdate, but parseMyExhibitors builds the operations
        // for the user's own exhibitors.
        List<DbOperation> dbOperations = reader.parseMyExhibitors(exhibitorDTOs);

        c.getDbHelper().batchProcess(dbOperations, "exhibitors");
    }

    public static void createOrUpdate(AppConfig c, ExhibitorDTO exhibitorDTO) throws Exception
    {
        List<ExhibitorDTO> exhibitorDTOs = new ArrayList<ExhibitorDTO>();
        exhibitorDTOs.add(exhibitorDTO);
        createOrUpdate(c, exhibitorDTOs);
    }

    public static void delete(AppConfig c, List<Long> sourceIds) throws Exception {
        List<DbOperation> dbOps = new ArrayList<DbOperation>();
        for (Long id : sourceIds) {
            dbOps.addAll(getDeleteOperations(c, id));
        }
        // An empty id list sends no batch at all.
        if (!dbOps.isEmpty()) {
            c.getDbHelper().batchProcess(dbOps, "exhibitors");
        }
    }

    public static List<DbOperation> getDeleteOperations(AppConfig c, Long id) {
        List<DbOperation> ops = new ArrayList<DbOperation>();
        DbOperation op = DbOperation.newDelete("exhibitors");
        op.setSelection("_id = ?", id);

        ops.add(op);
        // The id doubles as the TYPE_EXHIBITOR item id for the item-level deletes.
        ops.addAll(Item.getDeleteOperations(c, id, DbConstants.TYPE_EXHIBITOR));
        return ops;
    }

    public static void sync(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncExhibitorsJob.class);
        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            // Up to ten pages are fetched, each from the last recorded sync time, stopping after
            // the first page that downloads nothing. For example, one page with records followed
            // by an empty page runs two jobs.
            for(int x = 1; x <= 10; x++)
            {
                SyncJob job = new SyncExhibitorsJob(appConfig, x, lastUpdated);
                job.execute();

                if (job.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

    public static void syncMyFollowingExhibitors(AppConfig appConfig, String updateTime) throws Exception {
        // Following exhibitors and own exhibitors sync through different jobs, each gated on its
        // own last recorded time, so one can run while the other is skipped.
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMyExhibitorsFromNetworkJob.class);
        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            SyncMyExhibitorsFromNetworkJob job = new SyncMyExhibitorsFromNetworkJob(appConfig);
            job.execute();
        }
    }

    public static void syncMyExhibitors(AppConfig appConfig, String updateTime) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMyExhibitorsJob.class);
        if (DateUtils.compare(updateTime, lastUpdated) == 1) {
            SyncMyExhibitorsJob job = new SyncMyExhibitorsJob(appConfig);
            job.execute();
        }
    }
}
