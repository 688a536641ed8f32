package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's SDK entry point (crash-reporting service): only the members this app
 * calls. Starts nothing.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
