/*
 * Looks up, off the UI thread, a video link stored under a key in the custom data of the item with
 * the given z_id and z_type_id, normalises it and resolves it through NetworkUtils.getRedirectUrl.
 * The result is cached in videoLink, so each later loadInBackground returns it without querying
 * again, even when a content or configuration change forces a load. onStartLoading delivers any
 * cached link at once and then starts a load only when content changed, nothing is cached yet, or
 * InterestingConfigChanges reports a relevant change. deliverResult drops results while the loader
 * is reset or stopped.
 */
package com.galvotor.loaders;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UriUtils;

public class CustomDataVideoLoader extends AsyncTaskLoader<String> {
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private String key;
    private Config config;
    private long zId;
    private int zTypeId;
    /**
     * Null means not looked up yet; an empty string means the lookup finished without a usable
     * link.
     */
    private String videoLink;

    public CustomDataVideoLoader(Config config,  long zId, int zTypeId, String key) {
        super(config.getContext());
        this.config = config;
        this.zId = zId;
        this.zTypeId = zTypeId;
        this.key = key;
    }

    @Override
    public String loadInBackground() {
        if (videoLink == null) {
            Uri uri = config.buildUri(ConferenceProvider.tableUri("items"));
            uri = UriUtils.appendParameter(uri, "z_id", zId);
            uri = UriUtils.appendParameter(uri, "z_type_id", zTypeId);
            String[] projection = new String[]{"custom_data"};
            Cursor cursor = config.getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            String customData = null;
            // Every row is read, so when several rows match, the custom_data of the last one wins;
            // with no rows customData stays null and the link counts as not found.
            while (!cursor.isAfterLast()) {
                customData = cursor.getString(cursor.getColumnIndex("custom_data"));
                cursor.moveToNext();
            }
            cursor.close();
            boolean videoNotFound = true;

            if (!TextUtils.isEmpty(customData) && !TextUtils.isEmpty(key)) {
                String videoLinkTmp = Item.getValueForCustomData(key, customData);
                // Links that fail URL validation, other than protocol-relative ones, are treated as
                // not found and cached as empty.
                if (!TextUtils.isEmpty(videoLinkTmp)
                        && (URLUtil.isValidUrl(videoLinkTmp) || videoLinkTmp.startsWith("//"))) {
                    videoNotFound = false;

                    if (videoLinkTmp.startsWith("//")) {
                        videoLinkTmp = "http:" + videoLinkTmp;
                    }

                    if (videoLinkTmp.contains(":////")) {
                        videoLinkTmp = videoLinkTmp.replace(":////", "://");
                    }

                    videoLink = NetworkUtils.getRedirectUrl(videoLinkTmp);
                }
            }

            // An empty link marks the lookup as done so later loads return it
            // instead of querying again
            if (videoNotFound) {
                videoLink = "";
            }
        }

        return videoLink;
    }

    @Override public void deliverResult(String result) {
        // A result that arrives after reset or while stopped is dropped here, but videoLink is
        // already set, so the next start redelivers it.
        if (isReset() || !isStarted()) return;

        super.deliverResult(result);
    }

    @Override protected void onStartLoading() {
        if (videoLink != null) deliverResult(videoLink);

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || videoLink == null || configChange)
            forceLoad();
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override public void onCanceled(String result) { super.onCanceled(result); }

    @Override protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}
