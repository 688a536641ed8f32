/*
 * Extends the generated user model with an attached address and lead, the ORDER BY clauses offered
 * for user lists, and helpers that collect the current user's tag names or ids as comma-separated
 * strings. Writes parse user DTOs and apply them in a batch. Deletes remove the user row together
 * with its item rows of the user type. Sync methods compare a server update time with each job's
 * last recorded time and run the matching job, paging through users for a full user sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMainUserJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.gen.BaseUser;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.db.readers.UserReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends BaseUser {
    @SuppressWarnings("unused")
    private static final String TAG = User.class.getSimpleName();

    /**
     * Related records attached through the setters and kept only on this instance.
     */
    private Address address;
    private Lead lead;

    /**
     * Some fragments reference the items and addresses tables, so the query they are used with
     * must include those tables. Each "IS NULL" term puts rows that have a value before rows that
     * lack one, because false sorts before true in ascending order.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
    static {
        SORT_OPTIONS.add("UPPER(users.first_name) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(users.last_name) ASC, UPPER(users.first_name) ASC");
        SORT_OPTIONS.add("UPPER(users.organization) IS NULL, UPPER(users.organization) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.state) IS NULL, UPPER(addresses.state) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.country_code) IS NULL, UPPER(addresses.country_code) ASC, UPPER(users.last_name) ASC");
    }

    /**
     * Static cache for getCurrentUserTags, shared across all calls and configs. Setting it back to
     * null forces the next call to reload it.
     */
    public static String currentUserTags = null;

    public Lead getLead() {
        return lead;
    }

    public void setLead(Lead lead) {
        this.lead = lead;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public static void createOrUpdate(AppConfig config, List<UserDTO> users) throws Exception {
        UserReader reader = new UserReader(config);
        batchProcess(config, reader.parse(users));
    }


    public static void createOrUpdate(AppConfig config, UserDTO user) throws Exception {
        UserReader reader = new UserReader(config);
        batchProcess(config, reader.parse(user));
    }


    /**
     * Joins full tag names, including their '>' paths, rather than display names, for example
     * "Sports>Tennis,Music".
     */
    public static String getInterestTagsForSync(AppConfig config) {
        List<Tag> tags =  Tag.findAllUserTags(config, config.getUserId());
        List<String> tagNames = new ArrayList<String>();

        for (Tag tag : tags) {
            tagNames.add(tag.getName());
        }

        return StringUtils.join(tagNames, ",");
    }


    /**
     * The first call queries and caches the result. Later calls return the cached string even if
     * the config or the user's tags have changed.
     */
    public static String getCurrentUserTags(AppConfig config) {
        if (currentUserTags == null) {
            currentUserTags = getInterestTagsForSync(config);
        }
        return currentUserTags;
    }

    /**
     * Unlike getCurrentUserTags, this is not cached and queries the tags on every call.
     */
    public static String getCurrentUserTagIds(AppConfig config) {
        List<Tag> tags =  Tag.findAllUserTags(config, config.getUserId());
        List<String> tagIds = new ArrayList<String>();

        for (Tag tag : tags) {
            tagIds.add(String.valueOf(tag.getId()));
        }

        return StringUtils.join(tagIds, ",");
    }


    /**
     * The query_type parameter is passed to the helper's users query. On an exception, the error
     * is printed and the ids read up to that point are returned, which may be an empty list.
     */
    public static List<Long> getUserIdsForSync(AppConfig config) {
        List<Long> ids = new ArrayList<Long>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", String.valueOf(UserQueryBuilder.QUERY_TYPE_USER_IDS_FOR_SYNC));

        try {
            DbRowSet result = config.getDbHelper().query("users", null, params);
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                ids.add(result.getLong("_id"));
                result.moveToNext();
            }

            result.cleanup();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ids;
    }


    /**
     * Null values become empty strings. The " - " separator is added only when the position is
     * non-empty, so ("Engineer", null) gives "Engineer - " and (null, "Org") gives "Org".
     */
    public String getPositionAndOrganization() {
        String position = getPosition();
        String companyName = getOrganization();

        if (position == null)
            position = "";
        if (companyName == null)
            companyName = "";

        String positionCompany = position;
        if (StringUtils.isEmpty(position) == false) {
            positionCompany += " - ";
        }

        positionCompany += companyName;

        return positionCompany;
    }
    
    
    /**
     * Joins the city, state and country code in that order, separated by ", ".
     */
    public String getLocation() {
        ArrayList<String> addressItems = new ArrayList<String>();

        addressItems.add(getCity());
        addressItems.add(getState());
        addressItems.add(getCountryCode());

        return StringUtils.join(addressItems, ", ");
    }
    

    /**
     * Removes the user row and the user's item rows in one batch. getDeleteOperations always adds
     * the users delete, so the emptiness check does not skip anything here.
     */
    public static void delete(AppConfig config, Long id) throws Exception {
        List<DbOperation> operations = getDeleteOperations(config, id);

        if (operations.isEmpty() == false)
            config.getDbHelper()
                  .batchProcess(operations, "users");
    }


    /**
     * An empty id list produces no operations, and batchProcess is then not called.
     */
    public static void delete(AppConfig config, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(config, id));
        }

        if (operations.isEmpty() == false)
            config.getDbHelper()
                  .batchProcess(operations, "users");
    }


    /**
     * The users row delete is placed before the item deletes that Item builds for the user type.
     * All of them go into the same batch.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig config, Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = DbOperation.newDelete("users");
        operation.setSelection("_id = ?", id);
        operations.add(operation);

        operations.addAll(Item.getDeleteOperations(config, id, DbConstants.TYPE_USER));

        return operations;
    }


    /**
     * When the time is newer, refreshes the main user first and then pages through users starting
     * at page 1. It stops at the first page that downloads nothing, or after 20 pages. Each page
     * job receives the previously recorded lastUpdated time.
     */
    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncUsersJob.class);

        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncMainUserJob(config).execute();

            for (int page = 1; page <= 20; page++) {
                SyncJob job = new SyncUsersJob(config, page, lastUpdated);
                job.execute();

                if (job.getDownloadCount() <= 0)
                    break;
            }
        }
    }


    public static void syncMyContacts(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyContactsFromNetworkJob.class);

        // Runs the contacts job only when the given time compares as newer than that job's last
        // recorded time.
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncMyContactsFromNetworkJob(config).execute();
        }
    }


    /**
     * Uses the main user job's own last recorded time, separate from the time used by sync.
     */
    public static void syncMainUser(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMainUserJob.class);

        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncMainUserJob(config).execute();
        }
    }


    /**
     * Looks up a single user whose client_id column matches the given value.
     */
    public static User findByClientId(AppConfig config, String clientId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", clientId);

        return findByParams(config, params);
    }
}
