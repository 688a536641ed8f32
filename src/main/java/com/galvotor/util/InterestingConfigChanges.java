/*
 * Remembers the last configuration it saw and reports whether locale, UI mode, screen layout or
 * display density changed since the previous call.
 */
package com.galvotor.util;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class InterestingConfigChanges {
    final Configuration mLastConfiguration = new Configuration();
    int mLastDensity;

    public boolean applyNewConfig(Resources res) {
        // updateFrom copies the new values into the stored copy and returns a bitmask of the
        // changed fields, so the stored configuration advances even when false is returned.
        int changes = mLastConfiguration.updateFrom(res.getConfiguration());
        boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;

        if (densityChanged || (changes&(ActivityInfo.CONFIG_LOCALE
                | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
            // mLastDensity starts at 0, so the first call with a nonzero density returns true.
            mLastDensity = res.getDisplayMetrics().densityDpi;
            return true;
        }

        return false;
    }
}
