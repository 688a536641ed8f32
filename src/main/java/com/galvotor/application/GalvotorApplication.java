/*
 * Application subclass that starts Fabric crash reporting with Crashlytics once, when the app
 * process creates its application object.
 */
package com.galvotor.application;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class GalvotorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Init crash-reporting SDK
        Fabric.with(this, new Crashlytics());
    }
}
