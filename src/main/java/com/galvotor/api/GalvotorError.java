package com.galvotor.api;

import com.galvotor.api.utils.ResponseUtils;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed API call: either a non-2xx response (with its status and body) or a network failure
 * (status 0, the body is the IOException's text).
 */
public class GalvotorError extends RuntimeException {
    private final int mStatus;
    private final String mErrorBody;

    public GalvotorError(Response<?> response) {
        // With no error body the message reads, for example, "HTTP 404: null".
        this(response.code(), response.errorBody() == null ? null : ResponseUtils.getResponse(response.errorBody()));
    }

    private GalvotorError(int status, String errorBody) {
        super("HTTP " + status + ": " + errorBody);
        mStatus = status;
        mErrorBody = errorBody;
    }

    public GalvotorError(IOException e) {
        // Keeps the IOException as the cause.
        super(e.toString(), e);
        mStatus = 0;
        mErrorBody = e.toString();
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    public boolean isClientError() {
        // Network failures have status 0, so they are never client errors.
        return mStatus >= 400 && mStatus < 500;
    }

    public boolean isUnauthorizedError() {
        return mStatus == 401;
    }
}
