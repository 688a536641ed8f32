/*
 * Supplies the app's fixed identity values (package name, user-agent string, version code and
 * name), plus its display name and two settings read from resources. isBrandedApp is the exact
 * negation of isGalvotorApp, which compares a literal with DEFAULT_PACKAGE.
 */
package com.galvotor.config;

import android.content.Context;
import android.os.Build;

import com.galvotor.R;

public class AppInfo {
    public final static String DEFAULT_PACKAGE = "com.galvotor";

    /**
     * Built once when the class loads, so it carries the device's Android release and the same
     * version numbers that getVersionCode and getVersionName return.
     */
    public final static String DEFAULT_USER_AGENT = "Galvotor (Android " + Build.VERSION.RELEASE +
            ") com.galvotor.software/1058 (10.58)";

    private Boolean mDrawerEnabled = null;

    private Context mContext;

    public AppInfo(Context context) {
        // The application context is kept so that holding this object does not keep an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public boolean isBrandedApp() {
        return !isGalvotorApp();
    }

    public String getApplicationName() {
        return mContext.getResources().getString(R.string.app_name);
    }

    public boolean isGalvotorApp() {
        return "com.galvotor.software".equals(DEFAULT_PACKAGE);
    }

    public String getUserAgent() {
        return DEFAULT_USER_AGENT;
    }

    public Integer getVersionCode() {
        return 1058;
    }

    public String getVersionName() {
        return "10.58";
    }

    public boolean isPostToChatterEnabled() {
        return mContext.getResources().getBoolean(R.bool.config_post_to_chatter_enabled);
    }

    public String getAboutDialogHostname() {
        return mContext.getResources().getString(R.string.config_about_dialog_host_name);
    }
}
