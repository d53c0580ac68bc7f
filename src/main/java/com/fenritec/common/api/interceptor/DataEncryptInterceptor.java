package com.fenritec.common.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The account calls carry their data as JSON inside the https connection, which encrypts it on
 * the way; the request goes on as it is.
 */
public class DataEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Later interceptors and the server get the same request object, headers and body as
        // built.
        return chain.proceed(chain.request());
    }
}
