package com.fenritec.common.api.service;

import com.fenritec.common.api.entry.OrderBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The billing server: orders are made and queried for the logged-in user's token. */
public interface PayService {
    /**
     * The token goes in a header named token; the prebuilt RequestBody carries its own content
     * type.
     */
    @POST("api/read/pay/createOrder")
    Observable<PayResult<OrderBean>> createOrder(@Header("token") String token, @Body RequestBody body);

    @POST("api/read/pay/queryOrder")
    Observable<PayResult<String>> queryOrder(@Header("token") String token, @Body RequestBody body);
}
