/*
 * Translates one DbOperation into a ContentProviderOperation. The operation is aimed at the
 * operation's table URI for the helper's database, after that URI is passed through
 * config.buildUri.
 */
package com.galvotor.dbext;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbOperation;

public class AndroidDbOperation {

    public static ContentProviderOperation getContentProviderOperation(AndroidDbHelper dbHelper,
            DbOperation dbo) {
        ContentProviderOperation.Builder builder = null;
        Config config = dbHelper.getConfig();
        Uri op_uri = ConferenceProvider.tableUri(dbHelper.getDbID(), dbo.getTableName());
        op_uri = config.buildUri(op_uri);
        // Replace is not told apart from insert here. Both become a plain insert carrying the
        // operation's values.
        if (dbo.isInsert() || dbo.isReplace()) {
            builder = ContentProviderOperation.newInsert(op_uri);
            AndroidColumnValues acv = (AndroidColumnValues) dbo.getValues();
            builder.withValues(acv.getContentValues());
        } else {
            if (dbo.isUpdate()) {
                builder = ContentProviderOperation.newUpdate(op_uri);
                AndroidColumnValues acv = (AndroidColumnValues) dbo.getValues();
                builder.withValues(acv.getContentValues());
                // With an empty selection no filter is attached, so the rows affected depend only
                // on how the provider handles the URI. The same holds for the delete branch below.
                if (!StringUtils.isEmpty(dbo.getSelection())) {
                    builder.withSelection(dbo.getSelection(), dbo.getSelectionArgs());
                }
            } else {
                if (dbo.isDelete()) {
                    builder = ContentProviderOperation.newDelete(op_uri);
                    if (!StringUtils.isEmpty(dbo.getSelection())) {
                        builder.withSelection(dbo.getSelection(), dbo.getSelectionArgs());
                    }
                }
            }
        }
        return builder.build();
    }
}
