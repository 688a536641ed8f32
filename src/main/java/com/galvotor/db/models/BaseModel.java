/*
 * Runs a filtered query on the given table and columns in the database chosen by dbID; any
 * exception from getting the helper or querying is printed and null is returned.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;

import java.util.Map;

public class BaseModel {

    public static DbRowSet findByParams(AppConfig appConfig, String dbID, String tableName, String[] cols, Map<String, Object> params) {
        DbRowSet rows;
        try {
            DbHelper dbHelper = appConfig.getDbHelper(dbID);
            rows = dbHelper.query(tableName, cols, params);
        } catch (Exception e) {
            e.printStackTrace();
            rows = null;
        }
        return rows;
    }

}
