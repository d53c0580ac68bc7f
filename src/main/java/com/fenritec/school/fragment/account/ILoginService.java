/*
 * Declares the Retrofit endpoints for login, logout and registration. Each one posts the user
 * object as a JSON body and returns an RxJava Observable of Response, which AccountViewModel
 * subscribes to.
 */
package com.fenritec.school.fragment.account;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ILoginService {
    @Headers({"Content-Type: application/json"})
    //登录
    @POST("api/read/user/PhoneLogin")
    Observable<Response> Login(@Body LuDesignUser userjson);

    @Headers({"Content-Type: application/json"})
    //登出
    @POST("api/read/user/shiziUserLogout")
    Observable<Response> Logout(@Body LuDesignUser userjson);

    @Headers({"Content-Type: application/json"})
    //注册
    @POST("api/read/user/Register")
    Observable<Response> Register(@Body LuDesignUser userjson);
}
