/*
 * SQLite helpers for building column alias maps for projections, joining WHERE fragments, closing
 * a named database through its helper instance, and escaping a value for use inside an existing
 * quoted literal.
 */
package com.galvotor.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galvotor.dbext.ConferenceSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DBUtils {
    /*
      * This method builds and returns a projection map that can be used with the
      * SQL SELECT statement. The method maps column names with the corresponding
      * table columns.
      */
    public static HashMap<String, String> buildProjectionMap(HashMap<String, String> projection) {
        HashMap<String, String> projectionMap = new HashMap<String, String>();

        // map column names to each other
        for(Map.Entry<String, String> entry : projection.entrySet()) {
            projectionMap.put(entry.getKey(), entry.getValue() + " AS " + entry.getKey());
        }

        return projectionMap;
    }

    /**
     * Only the appended part is parenthesized: "a = 1", "b = 2", "AND" gives "a = 1 AND (b = 2)";
     * an empty or null original returns the appendix unchanged.
     */
    public static String appendSelection(String originalSelection, String appendix, String operator) {
        if(!TextUtils.isEmpty(originalSelection)) {
            originalSelection += " " + operator + " (" + appendix + ")";
        } else {
            originalSelection = appendix;
        }

        return originalSelection;
    }

    /**
     * Opens the writable database, closes it and the helper, then passes null to setInstance for
     * this name; reopenDB does the same closing without that last step.
     */
    public static void closeDB(Context context, String DBName) {
        ConferenceSQLiteOpenHelper sqliteOpenHelper = ConferenceSQLiteOpenHelper.getInstance(context, DBName);
        SQLiteDatabase db = sqliteOpenHelper.getWritableDatabase();
        db.close();
        sqliteOpenHelper.close();
        ConferenceSQLiteOpenHelper.setInstance(DBName, null);
    }

    public static void reopenDB(Context context, String DBName) {
        ConferenceSQLiteOpenHelper sqLiteOpenHelper = ConferenceSQLiteOpenHelper.getInstance(context, DBName);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.close();
        sqLiteOpenHelper.close();
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the value in quotes and doubles inner single quotes;
     * cutting the outer quotes turns it's into it''s, for placing inside a quoted literal the
     * caller writes.
     */
    public static String sqlEscapeString(String value) {
        String escapedString = DatabaseUtils.sqlEscapeString(value);

        return escapedString.substring(1, escapedString.length() - 1);
    }
}
