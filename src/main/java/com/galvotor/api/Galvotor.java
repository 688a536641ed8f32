package com.galvotor.api;

import com.galvotor.api.config.Configuration;
import com.galvotor.api.utils.JsonString;
import com.galvotor.api.utils.JsonStringDeserializer;
import com.galvotor.api.utils.StringUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST client for one configuration. Each request reads the token and user agent from the
 * configuration, so a token changed after login is used at once.
 */
public class Galvotor {
    private static final String AUTH_TOKEN_HEADER = "X-Galvotor-Auth-Token";

    /** snake_case JSON; JsonString fields keep their raw JSON text. */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(JsonString.class, new JsonStringDeserializer())
            .create();

    /** Shared connection pool and dispatcher; each client derives its own from it. */
    public static final OkHttpClient OK_CLIENT = new OkHttpClient();

    private final GalvotorService mService;

    private Galvotor(final Configuration config) {
        // Unlike the token, the log level is read once here; a later change needs a new client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(config.getLogLevel());

        // Derived from OK_CLIENT, so all clients share one connection pool. The header interceptor
        // comes before logging, so the log shows the added headers.
        OkHttpClient client = OK_CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read on each request, not when the client is built.
                        String token = config.getToken();
                        // A null or empty value leaves the header out, so anonymous calls send no
                        // token.
                        if (!StringUtils.isEmpty(token)) {
                            // header() replaces any value the request already has rather than
                            // adding a second one.
                            builder.header(AUTH_TOKEN_HEADER, token);
                        }
                        String userAgent = config.getUserAgent();
                        if (!StringUtils.isEmpty(userAgent)) {
                            builder.header("User-Agent", userAgent);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(logging)
                .build();

        // Retrofit resolves the service's relative paths against a base URL ending in "/".
        String endpoint = config.getEndpoint();
        // The endpoint must not be null. For example, "host/conf" becomes "host/conf/", so
        // "api/v1/events" resolves to "host/conf/api/v1/events".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint.endsWith("/") ? endpoint : endpoint + "/")
                .client(client)
                .addCallAdapterFactory(new ZCall.AdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
        mService = retrofit.create(GalvotorService.class);
    }

    /**
     * Builds a new client on every call; nothing is cached.
     */
    public static Galvotor getInstance(Configuration config) {
        return new Galvotor(config);
    }

    public GalvotorService getService() {
        return mService;
    }
}
