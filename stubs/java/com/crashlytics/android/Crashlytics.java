package com.crashlytics.android;

/**
 * Stand-in for Crashlytics (crash-reporting service): only the members this app calls. Nothing
 * is recorded or sent.
 */
public class Crashlytics {
    public static void setBool(String key, boolean value) {
    }

    public static void setLong(String key, long value) {
    }

    public static void setString(String key, String value) {
    }

    public static void logException(Throwable throwable) {
    }
}
