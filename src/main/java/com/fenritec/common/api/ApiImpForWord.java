package com.fenritec.common.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of the word-list host (ApiConstant.BASE_URL_FORWOED). */
public class ApiImpForWord {
    private static volatile ApiImpForWord instance;
    private final Retrofit retrofit;

    private ApiImpForWord() {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(ApiImp.CONNECT_TIME, TimeUnit.SECONDS)
                .connectTimeout(ApiImp.CONNECT_TIME, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstant.BASE_URL_FORWOED + "/")
                .client(client)
                .build();
    }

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
