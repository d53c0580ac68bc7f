/*
 * Turns an HTTP answer outside 200–299 into an IOException after logging its URL and status.
 */
package com.fenritec.common.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** An HTTP error status becomes an IOException, so the caller's error path runs. */
public class ResponseErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            int code = response.code();
            // The body is closed before throwing, which releases its connection; a 404, for
            // example, ends as IOException "HTTP 404".
            response.close();
            ClientLogReporter.report("WARN", "ResponseError", chain.request().url() + " answered " + code);
            throw new IOException("HTTP " + code);
        }
        return response;
    }
}
