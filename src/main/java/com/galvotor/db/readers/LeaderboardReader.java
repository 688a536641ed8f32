/*
 * Rebuilds the leaderboard table: one delete with no selection comes first, followed by a replace
 * holding user id, points and rank for each entry.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardReader extends BaseReader {
    public LeaderboardReader(AppConfig iAppConfig) {
        super(iAppConfig);
    }

    public List<DbOperation> parse(List<LeaderboardDTO> iEntries) {
        List<DbOperation> result = new ArrayList<>();

        // An empty entry list returns only this delete.
        DbOperation op = newDeleteOperation("leaderboard");
        result.add(op);

        // A null entry list throws a NullPointerException here, after the delete has been added.
        for (LeaderboardDTO l : iEntries) {
            op = newReplaceOperation("leaderboard");
            op.setColumnValues(getColumnValues(l));
            result.add(op);
        }

        return result;
    }

    public ColumnValues getColumnValues(LeaderboardDTO iEntry) {
        ColumnValues values = newColumnValues();

        values.put("user_id", iEntry.userId);
        values.put("points", iEntry.points);
        values.put("rank", iEntry.rank);

        return values;
    }
}
