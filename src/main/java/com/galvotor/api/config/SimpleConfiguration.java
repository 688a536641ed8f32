/*
 * Stores plain values through setters and returns them from the getters. Galvotor reads the token
 * and user agent on every request, but the endpoint and log level only when it builds a client, so
 * changing those two needs a new client.
 */
package com.galvotor.api.config;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * A Configuration holding plain values, for one-off clients such as calls to another conference.
 */
public class SimpleConfiguration implements Configuration {
    private String mEndpoint;
    private String mToken;
    private String mUserAgent;
    /**
     * Logging stays off until setLogLevel is called.
     */
    private HttpLoggingInterceptor.Level mLogLevel = HttpLoggingInterceptor.Level.NONE;

    @Override
    public String getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public HttpLoggingInterceptor.Level getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public String getMembership() {
        // Membership and exhibitor id have no setters and are always null here.
        return null;
    }

    @Override
    public Long getExhibitorId() {
        return null;
    }
}
