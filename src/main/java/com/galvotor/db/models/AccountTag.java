/*
 * Replaces the locally stored account tags with a server-supplied list and decides when that list
 * needs refreshing. getUpdateOperations builds one ordered list: a delete on account_tags, then
 * for each DTO the tag operations produced by TagReader followed by an insert linking the tag id
 * to the item key id. update runs that list as one batch, and sync starts a SyncAccountTagsJob
 * only when the remote timestamp compares as newer than the last recorded local sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.models.gen.BaseAccountTag;
import com.galvotor.db.readers.TagReader;

import java.util.ArrayList;
import java.util.List;

public class AccountTag extends BaseAccountTag {

    private static final String TAG = AccountTag.class.getSimpleName();


    public static List<DbOperation> getUpdateOperations(AppConfig appConfig, List<AccountTagDTO> accountTags) {
        List<DbOperation> ops = new ArrayList<>();
        DbHelper dbHelper = appConfig.getDbHelper();
        DbOperation op;

        // This delete is added before any insert and sets no selection; with a null or empty list
        // it is the only operation returned.
        op = DbOperation.newDelete("account_tags");
        ops.add(op);

        if (accountTags != null && !accountTags.isEmpty()) {
            for (AccountTagDTO t : accountTags) {
                TagReader tagReader = new TagReader(appConfig);
                // The tag's own operations are queued before the link row that stores t.tag.id, so
                // the tag is written ahead of the reference to it.
                ops.addAll(tagReader.parse(t.tag));

                op = DbOperation.newInsert("account_tags");
                ColumnValues vals = dbHelper.newColumnValues();
                vals.put("tag_id", t.tag.id);
                vals.put("item_key_id", t.itemKeyId);
                op.setColumnValues(vals);
                ops.add(op);
            }
        }

        return ops;
    }

    public static void update(AppConfig appConfig, List<AccountTagDTO> accountTags) throws Exception {
        DbHelper dbHelper = appConfig.getDbHelper("conference");
        List<DbOperation> ops = getUpdateOperations(appConfig, accountTags);
        dbHelper.batchProcess(ops, "account_tags");
    }

    public static void sync(AppConfig appConfig, String remoteUpdatedAt) throws Exception {
        // Sync account tags
        String localUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncAccountTagsJob.class);
        // The job runs only when compare returns exactly 1; every other result, including equal
        // timestamps, skips the sync.
        if (DateUtils.compare(remoteUpdatedAt, localUpdatedAt) == 1) {
            SyncAccountTagsJob syncAccountTags = new SyncAccountTagsJob(appConfig);
            syncAccountTags.execute();
        }
    }

}
