/*
 * Keeps one Retrofit client of the word-list host, created lazily by getInstance() with the same
 * double-checked locking as ApiImp, and sharing its timeouts and converters through
 * ApiImp.retrofit().
 */
package com.fenritec.common.api;

import retrofit2.Retrofit;

/** The Retrofit client of the word-list host (ApiConstant.BASE_URL_FORWOED). */
public class ApiImpForWord {
    private static volatile ApiImpForWord instance;
    private final Retrofit retrofit = ApiImp.retrofit(ApiConstant.BASE_URL_FORWOED);

    public static ApiImpForWord getInstance() {
        if (instance == null) {
            synchronized (ApiImpForWord.class) {
                if (instance == null) {
                    instance = new ApiImpForWord();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
