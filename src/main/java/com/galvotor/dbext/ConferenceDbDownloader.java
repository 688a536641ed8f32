/*
 * Replaces the local conference database with a gzip-compressed copy fetched through
 * GalvotorService and shows progress in an ongoing notification. execute drives the whole run. It
 * creates the progress notification, calls DBUtils.closeDB, then streams and decompresses the
 * response into a temporary file and renames that file over the database file. Whether or not that
 * worked, it then calls DBUtils.reopenDB and removes the progress notification. The outcome is
 * reported only as a boolean; showSyncResultNotification is a separate call. The notification
 * methods share mNotification and mNotificationManager, which setupNotificationProgressBar must
 * set first.
 */
package com.galvotor.dbext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galvotor.R;
import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.config.Config;
import com.galvotor.util.DBUtils;
import com.galvotor.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

public class ConferenceDbDownloader {

    public static final String CONFERENCE_ID_KEY = "conference_id";

    private static final int PROGRESS_BAR_NOTIFICATION_ID = 1;
    private static final int SYNC_STATUS_NOTIFICATION_ID = 2;

    private Config mConfig;
    private Context mContext;
    /**
     * Cumulative percentage. updateProgress adds steps to it, and updateProgressText redraws it
     * unchanged.
     */
    private int mProgress;
    private Notification mNotification;
    private NotificationManager mNotificationManager;

    private static final String TAG = "ConferenceDbDownloader";

    public ConferenceDbDownloader(Config config) {
        super();
        mConfig = config;
        mContext = config.getContext();
    }

    /**
     * This needs mNotificationManager, which only setupNotificationProgressBar assigns, so that
     * method must have run first. The result is posted under its own id, so it stays after the
     * progress notification is cancelled.
     */
    public void showSyncResultNotification(boolean success) {
        String title;
        if (success) {
            title = "Download Complete";
        } else {
            title = "Download Failed";
        }
        Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
        Intent notificationIntent = new Intent(mContext, ConferenceDataDownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;
        mNotificationManager.notify(SYNC_STATUS_NOTIFICATION_ID, notification);

    }

    public void hideNotificationProgressBar() {
        mNotificationManager.cancel(PROGRESS_BAR_NOTIFICATION_ID);
    }

    public void setupNotificationProgressBar() {
        String notificationMsg = mConfig.t(R.string.actions_downloading);
        int icon = R.drawable.icon;
        mNotification = new Notification(icon, notificationMsg, System.currentTimeMillis());
        // The ongoing flag keeps the user from clearing the bar while the download runs.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotification.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_sync_progress);
        mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
        mNotification.contentView.setTextViewText(R.id.title, notificationMsg + " 0%");
        mNotification.contentView.setProgressBar(R.id.progress, 100, 0, false);
        Intent notificationIntent = new Intent(mContext, ConferenceDataDownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        mNotification.contentIntent = contentIntent;
        // The manager is fetched here and kept for every later update, cancel and result
        // notification.
        mNotificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    public void updateProgress(int progress) {
        String notificationMsg = mConfig.t(R.string.actions_downloading);
        // progress is a step added to the running total, not an absolute value: three calls with
        // 10 show 30%.
        mProgress += progress;
        mNotification.contentView.setTextViewText(R.id.title, notificationMsg + " " + mProgress
                + "%");
        mNotification.contentView.setProgressBar(R.id.progress, 100, mProgress, false);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    public void updateProgressText(String notificationMsg) {
        mNotification.contentView.setTextViewText(R.id.title, notificationMsg);
        mNotification.contentView.setProgressBar(R.id.progress, 100, mProgress, false);
        mNotificationManager.notify(PROGRESS_BAR_NOTIFICATION_ID, mNotification);
    }

    public boolean execute() {

        setupNotificationProgressBar();

        Log.v(TAG, "Started downloading");

        boolean success = false;

        Galvotor galvotor = Galvotor.getInstance(mConfig);
        GalvotorService service = galvotor.getService();

        InputStream in = null;
        GZIPInputStream zipStream = null;
        FileOutputStream out = null;

        // The database is closed before its file is overwritten. The outer finally reopens it
        // whatever the outcome.
        DBUtils.closeDB(mContext, mConfig.getDbName());

        try {

            ResponseBody body = (ResponseBody) service.downloadDB(1020).body();

            try {

                in = new BufferedInputStream(body.byteStream());
                zipStream = new GZIPInputStream(in);

                String databasePath = mContext.getDatabasePath(mConfig.getDbName()).getAbsolutePath();

                // Writes to a temporary file that replaces the database file only once the
                // download is complete. A failure partway leaves the old file, and success stays false.
                File tmpFile = new File(databasePath + ".tmp");
                out = new FileOutputStream(tmpFile);

                // contentLength is the compressed size and is -1 when the server gives none. That
                // makes the estimate negative and turns progress updates off.
                long length = body.contentLength();
                // the uncompressed size is estimated as three times the compressed length
                long decompressedLength = length * 3;

                Log.v(TAG, "Length = " + length);
                Log.v(TAG, "Type = " + body.contentType());
                double increment = 0;
                if (decompressedLength > 0) {
                    // Ten steps of 10% are planned. A 1,000,000-byte body gives an estimate of
                    // 3,000,000 and a step of 300,000 decompressed bytes. The division is done on
                    // longs before the result is widened to double.
                    increment = decompressedLength / 10;
                }

                byte[] buffer = new byte[8192];
                long updateBytes = 0;
                int bytes = 0;
                while ((bytes = zipStream.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, bytes);
                    updateBytes += bytes;
                    // Each time more than a step's worth of bytes has been written, the bar goes
                    // up by 10 and the counter restarts. The mProgress check caps the bar at 100
                    // when the estimate is too low.
                    if (decompressedLength > 0 && updateBytes > increment) {
                        if (mProgress < 100){
                            updateProgress(10);
                        }
                        updateBytes = 0;
                    }
                }

                out.close();
                // A failed rename is turned into an IOException, so success stays false.
                if (!tmpFile.renameTo(new File(databasePath))) {
                    throw new IOException("Could not replace " + databasePath);
                }
                success = true;
            } finally {
                if (zipStream != null) {
                    zipStream.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }
            Log.v(TAG, "Finished downloading");

        } catch (Exception e) {
            // Any failure, including a failed download call, is logged and swallowed, so the
            // caller sees only the false result.
            Log.e(TAG, e.toString(), e);
        } finally {
            DBUtils.reopenDB(mContext, mConfig.getDbName());
            hideNotificationProgressBar();
        }

        return success;

    }
}
