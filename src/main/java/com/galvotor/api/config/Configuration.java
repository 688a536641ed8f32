package com.galvotor.api.config;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Settings the REST client reads for each request: server, session token, user agent and logging.
 */
public interface Configuration {
    String getEndpoint();

    /**
     * Read on every request; null or empty sends no token header.
     */
    String getToken();

    String getUserAgent();

    HttpLoggingInterceptor.Level getLogLevel();

    /**
     * May return null.
     */
    String getMembership();

    Long getExhibitorId();
}
