package com.galvotor.api.utils;

import com.galvotor.api.GalvotorError;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Okio;

/**
 * Stream helpers; read failures are thrown as GalvotorError, like other network failures.
 */
public class IOUtils {
    public static String convertStreamToString(InputStream in) {
        try {
            // Reads to the end as UTF-8. The finally closes the stream whether reading succeeds or
            // fails.
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            throw new GalvotorError(e);
        } finally {
            closeQuietly(in);
        }
    }

    /** Reads the whole stream now, so the body can be sent (and logged) more than once. */
    public static RequestBody createRequestBody(MediaType type, InputStream in) {
        try {
            // The whole stream is held in memory as one byte array.
            return RequestBody.create(type, Okio.buffer(Okio.source(in)).readByteArray());
        } catch (IOException e) {
            throw new GalvotorError(e);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            // A failed close is ignored so it cannot replace the result or the read error.
            in.close();
        } catch (IOException ignored) {
        }
    }
}
