package com.galvotor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network state and URL helpers.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, so the method then returns false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The URL that url finally redirects to; makes a network call, so not on the main thread. On
     * a network error the url itself is returned.
     */
    public static String getRedirectUrl(String url) {
        try {
            // OkHttp follows redirects by default, so the last request's URL is the final target.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // Only the URL is needed, so the body is closed unread. request() still works after
            // close.
            response.close();

            return response.request().url().toString();
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);

            return url;
        }
    }
}
