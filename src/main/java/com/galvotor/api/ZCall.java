/*
 * Holds one Retrofit Call: run executes it on the calling thread and returns the Response, and
 * body unwraps it. AdapterFactory, registered on the Retrofit builder in Galvotor, hands each
 * service call to the package-private constructor.
 */
package com.galvotor.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A synchronous API call. Failures are unchecked: a non-2xx response or a network error throws
 * GalvotorError.
 */
public class ZCall<T> {
    private final Call<T> mCall;

    ZCall(Call<T> call) {
        mCall = call;
    }

    /**
     * A Retrofit Call executes only once, so calling run or body twice on the same ZCall fails.
     */
    public Response<T> run() {
        Response<T> response;
        try {
            response = mCall.execute();
        } catch (IOException e) {
            throw new GalvotorError(e);
        }
        // A 404, for example, becomes a GalvotorError that carries 404 and the error body text.
        if (!response.isSuccessful()) {
            throw new GalvotorError(response);
        }
        return response;
    }

    public T body() {
        // Returns null for ZCall<Void> and for 204 or 205 responses.
        return run().body();
    }

    /** Lets Retrofit return ZCall<T> from GalvotorService methods. */
    static class AdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to ask the next factory, so other return types are
            // still adapted.
            if (getRawType(returnType) != ZCall.class) {
                return null;
            }
            // For ZCall<List<UserDTO>>, this is List<UserDTO>, the type the Gson converter parses
            // into.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ZCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ZCall<Object> adapt(Call<Object> call) {
                    return new ZCall<Object>(call);
                }
            };
        }
    }
}
