/*
 * Turns the text of a scanned QR code into a saved and synced Action on a background thread. A
 * valid URL is matched by its path prefix to one of several action types, with the last path
 * segment used as the target id. Any other text is stored as a scan item and wrapped in a
 * scan-creation action. The result carries either the action or the exception's text.
 */
package com.galvotor.asynctasks;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvotor.config.Config;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.actions.AchievementUnlock;
import com.galvotor.db.models.actions.ContactAdd;
import com.galvotor.db.models.actions.EventAttendYes;
import com.galvotor.db.models.actions.ExhibitorFollow;
import com.galvotor.db.models.actions.ExhibitorLeadAdd;
import com.galvotor.db.models.actions.PosterAdd;
import com.galvotor.db.models.actions.ScanCreate;

public class ScannerTask extends DataSyncTask {

    /**
     * Never null, because the constructor replaces null or empty input with an empty string.
     */
    private String scanText;

    public ScannerTask(Config config, String scanText) {
        super(config);
        this.scanText = (TextUtils.isEmpty(scanText)) ? "" : scanText;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Result result = new Result();
        try {
            Action action = null;
            // Text that is not a valid URL skips prefix matching and falls through to the
            // scan-item branch.
            boolean isUrl = URLUtil.isValidUrl(scanText);
            if (isUrl) {
                Uri uri = Uri.parse(scanText);
                String path = uri.getPath();
                if (path.startsWith("/user/member")) {
                    // A member link becomes a lead for an exhibitor account and a contact
                    // otherwise; for example "/user/member/42" targets id 42. A non-numeric last
                    // segment throws NumberFormatException, which the catch below turns into a
                    // failed result.
                    if (getConfig().getExhibitorId() != null) {
                        action = ExhibitorLeadAdd.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                    } else {
                        action = ContactAdd.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                    }
                } else if (path.startsWith("/event/member")) {
                    action = EventAttendYes.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/exhibitor/member")) {
                    action = ExhibitorFollow.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/poster/member")) {
                    action = PosterAdd.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/achievement/unlock")) {
                    action = AchievementUnlock.newAction(getConfig(), Long.parseLong(uri.getLastPathSegment()));
                }
            }
            // Also reached for a valid URL whose path matches none of the prefixes.
            if (action == null) {
                // Unrecognized scan: store it as a scan item and record a scan action for it
                long targetScanId = System.currentTimeMillis();
                // The current time in milliseconds serves as the new item's id, and the scan
                // action then targets that same id.
                ColumnValues values = getConfig().getDbHelper().newColumnValues();
                values.put("z_id", Long.valueOf(targetScanId));
                values.put("z_type_id", Integer.valueOf(DbConstants.TYPE_SCAN));
                values.put("display_value", scanText);
                values.put("search_value", scanText);
                // A replace operation, so an item with an existing id overwrites that row.
                DbOperation op = DbOperation.newReplace("items");
                op.setColumnValues(values);
                Item.processOperation(getConfig(), op);
                action = ScanCreate.newAction(getConfig(), targetScanId);
            }
            // Recognized and fallback actions alike get the same source tag and are saved locally
            // before sync is attempted.
            action.setSource("QRCODE");
            action.save();
            action.setDestroyOnFailure(true);
            action.sync();
            result.setSuccess(true);
            result.setResult(action);
        } catch(Exception ex) {
            result.setSuccess(false);
            result.setResult(ex.toString());
        }
        return result;
    }

}
