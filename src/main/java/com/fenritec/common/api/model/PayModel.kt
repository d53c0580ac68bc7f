/*
 * Sends order-creation and order-query requests to the payment service and returns each outcome
 * through an RspListener on the main thread. Each method builds a JSON string by hand, wraps it in
 * a JSON RequestBody and passes it with the token to PayService. It then subscribes through
 * backgroundToMain. On failure, both methods report the error to Umeng analytics and
 * ClientLogReporter before calling onFail, and createOrder also writes it to Logcat.
 */
package com.fenritec.common.api.model

import android.util.Log

import com.fenritec.common.api.ApiImp
import com.fenritec.common.api.entry.OrderBean
import com.fenritec.common.api.interceptor.ClientLogReporter
import com.fenritec.common.api.service.PayResult
import com.fenritec.common.api.service.PayService
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.callback.RspListener
import com.fenritec.common.utils.NetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.umeng.analytics.MobclickAgent

import okhttp3.MediaType
import okhttp3.RequestBody

object PayModel {

    /**
     * 创建订单
     *
     * @param productid    商品id
     * @param price        价格
     * @param productdetail 商品详情
     * @param token        用户token
     */
    fun createOrder(productid: String, price: Long, productdetail: String, token: String, listener: RspListener<PayResult<OrderBean>>) {
        // The price is written inside quotes, so 1999 is sent as the string "1999" rather than as
        // a number. clientip is read from NetworkUtils.getIPAddress(true) at call time.
        val jsonData = "{\n" +
                "\t\"productid\":\"$productid\",\n" +
                "\t\"price\":\"$price\",\n" +
                "\t\"clientip\":\"${NetworkUtils.getIPAddress(true)}\",\n" +
                "\t\"productdetail\":\"$productdetail\",\n" +
                "\t\"apppackage\":\"com.lzt.xiyou\"\n" +
                "}"

        Log.i("lmsData", jsonData)

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonData
        )

        val observable = ApiImp.getInstance().getService(PayService::class.java)
                .createOrder(token, body)

        // The error lambda runs on the main thread, and the analytics and log reporting finish
        // before the listener's onFail is called.
        backgroundToMain(observable)
                .subscribe({ result -> listener.onComplete(result) }, { e ->
                    Log.e("PayModel", "createOrder onFail", e)
                    MobclickAgent.reportError(BaseApplication.getContext(), "createOrder fail: $e")
                    ClientLogReporter.report("ERROR", "PayModel", "createOrder fail: $e")
                    listener.onFail(e)
                })
    }

    /**
     * 查询订单
     *
     * @param payOrderId 订单号
     * @param mchid      商户号
     * @param token      用户token
     */
    fun queryOrder(payOrderId: String, mchid: String, token: String, listener: RspListener<PayResult<String>>) {
        // Unlike createOrder, this body is a single line with a fixed appid. The token travels
        // separately as an argument to PayService.queryOrder.
        val json = "{" +
                "\"orderid\":\"$payOrderId\"," +
                "\"appid\":\"YOUR_WECHAT_APP_ID\"," +
                "\"mchid\":\"$mchid\"" +
                "}"

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json
        )

        val observable = ApiImp.getInstance().getService(PayService::class.java)
                .queryOrder(token, body)

        backgroundToMain(observable)
                .subscribe({ result -> listener.onComplete(result) }, { e ->
                    MobclickAgent.reportError(BaseApplication.getContext(), "queryOrder fail: $e")
                    ClientLogReporter.report("ERROR", "PayModel", "queryOrder fail: $e")
                    listener.onFail(e)
                })
    }

    /**
     * Uses the same scheduling as IteracyModel's helper: the request runs on the IO scheduler and
     * results are delivered on the Android main thread.
     */
    private fun <T> backgroundToMain(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
