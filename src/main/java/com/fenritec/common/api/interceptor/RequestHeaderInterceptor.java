/*
 * Adds a platform header and the app version header to each request that passes through this
 * interceptor.
 */
package com.fenritec.common.api.interceptor;

import com.fenritec.common.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tells the server which app and version asks. */
public class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name; the version is empty when the package info
        // cannot be read.
        return chain.proceed(chain.request().newBuilder()
                .header("platform", "android")
                .header("appversionname", AppUtils.getAppVersionName())
                .build());
    }
}
