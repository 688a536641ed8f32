package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders (Google's usage-tracking service): only the members
 * this app calls. Builds an empty hit.
 */
public class HitBuilders {
    public static class ScreenViewBuilder {
        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            return this;
        }

        /**
         * Always empty here, and the custom dimension set above is dropped; in Google Analytics
         * the map holds the hit's fields.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
