/*
 * Lazily builds one process-wide Retrofit client and hands out typed service proxies from it.
 * getInstance uses double-checked locking on the volatile field, so the private constructor runs
 * only once and builds the client only then. getService delegates to Retrofit.create, so every
 * service it returns shares the same base URL, Gson conversion, RxJava2 call adapter and OkHttp
 * client with its three interceptors.
 */
package com.fenritec.school.utils;

import com.fenritec.common.api.interceptor.DataEncryptInterceptor;
import com.fenritec.common.api.interceptor.RequestHeaderInterceptor;
import com.fenritec.common.api.interceptor.ResponseErrorInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitImp {
    /**
     * Read only inside initRetrofit, so changing this public, non-final value after the first
     * getInstance call has no effect on the built client.
     */
    public static int CONNECT_TIME = 15;
    private Retrofit retrofit;
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference before construction finishes.
     */
    private volatile static RetrofitImp retrofitImp;

    private RetrofitImp() {
        initRetrofit();
    }

    public static RetrofitImp getInstance() {
        if (retrofitImp == null) {
            synchronized (RetrofitImp.class) {
                if (retrofitImp == null) {
                    retrofitImp = new RetrofitImp();
                }
            }

        }
        return retrofitImp;
    }

    private void initRetrofit() {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so header, error and
        // encryption handling see each request in this sequence.
        okhttpBuilder.addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new ResponseErrorInterceptor())
                .addInterceptor(new DataEncryptInterceptor())
                .writeTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://content.example/")
                .client(okhttpBuilder.build())
                .build();
    }

    /**
     * retrofit is set in the constructor, so this is non-null for any instance obtained through
     * getInstance.
     */
    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }


}
