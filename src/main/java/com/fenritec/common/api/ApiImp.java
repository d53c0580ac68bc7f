/*
 * Builds the Retrofit client of the app's API host once and hands out service proxies backed by
 * it. getInstance() creates the single ApiImp lazily, its field builds the client through
 * retrofit(), and getService() turns a service interface into calls on that client.
 */
package com.fenritec.common.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of the app's API host (ApiConstant.BASE_URL). */
public class ApiImp {
    /**
     * Read only when retrofit() builds a client, so a change reaches clients built after it and
     * not ones already made.
     */
    public static int CONNECT_TIME = 15;
    /**
     * volatile makes the unlocked first check in getInstance() see a fully built instance.
     */
    private static volatile ApiImp instance;
    private final Retrofit retrofit = retrofit(ApiConstant.BASE_URL);

    public static ApiImp getInstance() {
        if (instance == null) {
            synchronized (ApiImp.class) {
                if (instance == null) {
                    instance = new ApiImp();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /** A Gson + RxJava2 client of host, with CONNECT_TIME seconds for each step. */
    static Retrofit retrofit(String host) {
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL without a trailing slash; with it, a relative path such as
        // api/config resolves under the host.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(host + "/")
                .client(client)
                .build();
    }
}
