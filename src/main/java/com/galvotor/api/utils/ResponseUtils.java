/*
 * Reads values off Retrofit responses: the auth token and other headers, whether a response means
 * unauthorized or an expired token, and the body turned into text or into a Gson-built object.
 */
package com.galvotor.api.utils;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseUtils
{


    public static String extractToken(Response response)
    {
        return getHeader(response, "X-Galvotor-Auth-Token");
    }

    public static String getHeader(Response response, String headerKey)
    {
        return response.headers().get(headerKey);
    }

    public static boolean isUnauthorized(Response response)
    {
        return response != null && (response.code() == 401 || isTokenExpired(response));
    }

    public static boolean isTokenExpired(Response response)
    {
        // Expiry requires both a 401 and a non-empty expiry header, so every expired-token
        // response also passes isUnauthorized, which accepts any 401 on its own.
        return response != null && response.code() ==
                401 && !StringUtils.isEmpty(getHeader(response, "X-Galvotor-Auth-Token-Expired"));
    }

    public static <T> T getJsonObject(Gson gson, ResponseBody responseBody, Class<T> cls)
    {
        // the body stream can only be read once
        String json = com.galvotor.api.utils.IOUtils.convertStreamToString(responseBody.byteStream());

        return gson.fromJson(json, cls);
    }

    public static String getResponse(ResponseBody responseBody)
    {
        return com.galvotor.api.utils.IOUtils.convertStreamToString(responseBody.byteStream());
    }
}
