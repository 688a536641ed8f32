/*
 * Counts booths by loading the unfiltered row set and reading its row count; any exception is
 * printed and the count stays zero.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseBooth;

public class Booth extends BaseBooth {

    public static int count(AppConfig appConfig) {
        int count = 0;
        try {
            DbRowSet rows = Booth.findRowSetByParams(appConfig, null);
            count = rows.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

}
