/*
 * Rebuilds the feed_entries table from a list of feeds. One delete is placed first, followed by a
 * replace for every entry of every feed. Each entry row also carries its feed's stylesheet.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.dto.FeedEntryDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class FeedEntryReader extends BaseReader {
    public FeedEntryReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<FeedDTO> iFeeds) {
        List<DbOperation> result = new ArrayList<>();

        // remove the existing feed entries this takes care of the delete case, if a feed is removed entirely then, all
        // of its items are removed here too.
        DbOperation deleteOldFeedEntries = newDeleteOperation("feed_entries");
        result.add(deleteOldFeedEntries);

        for (FeedDTO f : iFeeds) {
            // A feed whose entries list is null makes this loop throw a NullPointerException.
            for (FeedEntryDTO e : f.entries) {
                DbOperation op = newReplaceOperation("feed_entries");
                op.setColumnValues(getColumnValues(f, e));
                result.add(op);
            }
        }

        return result;
    }

    /**
     * No _id is put, so rows carry only entry content and the owning feed's stylesheet; nothing in
     * the row names the feed it came from.
     */
    public ColumnValues getColumnValues(FeedDTO iFeed, FeedEntryDTO iEntry) {
        ColumnValues values = newColumnValues();

        values.put("content", iEntry.content);
        values.put("published", iEntry.published);
        values.put("summary", iEntry.summary);
        values.put("title", iEntry.title);
        values.put("uri", iEntry.uri);
        values.put("stylesheet", iFeed.stylesheet);

        return values;
    }
}
