/*
 * Adds query parameters to a Uri, skipping any value that is null, has an empty string form, or
 * has the string form "-1"; both methods return the input Uri when nothing is appended.
 */
package com.galvotor.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class UriUtils {
    /**
     * Only a value that passes the filter produces a rebuilt Uri, e.g. value 5 appends parameter=5
     * while value -1L returns the same uri.
     */
    public static Uri appendParameter(Uri uri, String parameter, Object value) {
        if (value != null) {
            String stringValue = value.toString();
            if (!TextUtils.isEmpty(stringValue) && !stringValue.equals("-1")) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(parameter, stringValue);
                return builder.build();
            }
        }
        return uri;
    }

    public static Uri appendParameters(Uri uri, Map<String, Object> parameters) {
        Uri result;
        // A null map returns the input uri; an empty map, or one whose values are all skipped,
        // still goes through the builder and yields an equal uri.
        if (parameters != null) {
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                Object value = parameter.getValue();
                if (value != null) {
                    String stringValue = value.toString();
                    if (!TextUtils.isEmpty(stringValue) && !stringValue.equals("-1")) {
                        builder.appendQueryParameter(parameter.getKey(), stringValue);
                    }
                }
            }
            result = builder.build();
        } else {
            result = uri;
        }
        return result;
    }
}
