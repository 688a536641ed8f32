package com.galvotor;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.galvotor.software";
    public static final String BUILD_TYPE = "production";
    public static final String FLAVOR = "software";
    public static final int VERSION_CODE = 1058;
    public static final String VERSION_NAME = "10.58";
    // Fields from build type: production
    public static final String CONFIG_ACCOUNT_TYPE = "com.galvotor.software";
    public static final String CONFIG_AUTH_TOKEN_TYPE = "com.galvotor.software";
    public static final String CONFERENCE_DB_PATH = "";
    public static final boolean VALIDATE_SESSION_ID = true;
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String DOMAIN = "events-platform.example";
    public static final String CONFERENCE_AUTHORITY = "com.galvotor.software.contentproviders.ConferenceProvider";
}
