/*
 * Turns feed DTOs into database operations through FeedEntryReader and applies them as one batch
 * under the name "feed_entries". The single-item form wraps its argument in a one-element list and
 * delegates to the list form.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseFeedEntry;
import com.galvotor.db.readers.FeedEntryReader;

import java.util.ArrayList;
import java.util.List;

public class FeedEntry extends BaseFeedEntry {

    public static void createOrUpdate(AppConfig config, List<FeedDTO> feeds) throws Exception {
        FeedEntryReader reader = new FeedEntryReader(config);
        List<DbOperation> operations = reader.parse(feeds);
        config.getDbHelper().batchProcess(operations, "feed_entries");
    }

    public static void createOrUpdate(AppConfig config, FeedDTO feed) throws Exception {
        List<FeedDTO> feeds = new ArrayList<>();
        feeds.add(feed);
        createOrUpdate(config, feeds);
    }

    /**
     * ORDER BY fragments for feed entries; the only option lists the newest published entry first.
     */
    public static final List<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<>();
        SORT_OPTIONS.add("feed_entries.published DESC");
    }
}
