/*
 * Asks User.getUserIdsForSync for the user ids that need fetching, downloads them in batches of at
 * most 20 ids joined into one request each, and stores each batch with User.createOrUpdate. Change
 * listeners are then notified: only "users" when there was nothing to fetch, both "users" and
 * "messages" otherwise.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

import java.util.List;

public class SyncMissingUsersJob extends SyncJob {
    public SyncMissingUsersJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        List<Long> ids = User.getUserIdsForSync(getConfig());

System.out.println("ids size = " + ids.size());

        // The do-while below runs its body before testing, so an empty list must be handled here
        // or subList(0, 0) would still send a request with no ids.
        if (ids.isEmpty()) {
            getConfig().getDbHelper().notifyChange("users");
        } else {
            int fromIndex = 0;

            // Fetch the missing users in batches of 20 ids
            do {
                int toIndex = fromIndex + 20;
                // Clamps the last batch to the list end; for example 45 ids give the ranges
                // [0,20), [20,40) and [40,45), so three requests.
                if (toIndex > ids.size()) {
                    toIndex = ids.size();
                }

                // subList is a view over ids, so ids must not be modified while the batch is in
                // use.
                List<Long> subIds = ids.subList(fromIndex, toIndex);

                List<UserDTO> users = getService().users(StringUtils.join(subIds)).body();
                User.createOrUpdate(getConfig(), users);

                fromIndex = toIndex;
            } while (fromIndex < ids.size());

            getConfig().getDbHelper().notifyChange(
                    "users",
                    "messages");
        }
    }
}
