/*
 * Receives WeChat Pay results and turns them into app-wide broadcasts. onCreate and onNewIntent
 * hand the launching intent to the IWXAPI, which calls back onReq or onResp. onResp shows a toast
 * for errors and cancellations, reports failures through ClientLogReporter, sends a pay_success,
 * pay_error or pay_cancel broadcast, and closes the activity.
 */
package com.fenritec.xiyou.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenritec.common.api.interceptor.ClientLogReporter
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

private const val TAG = "WXPayEntryActivity##"

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api!!.registerApp("YOUR_WECHAT_APP_ID")
        api!!.handleIntent(intent, this)

    }
    override fun onReq(p0: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response is logged and reported, and the activity stays open.
        if(baseResp == null) {
            Log.e(TAG, "baseResp is null");
            ClientLogReporter.report("ERROR", "WXPay", "WXPay baseResp is null")
            return
        }
        Log.d(TAG, "dawei 1111"+ baseResp.errStr)
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode)
        // Only payment responses are handled; for other types nothing is broadcast and finish is
        // not called. A payment error code other than the three below sends no broadcast but still
        // finishes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> sendBroadcast(Intent("com.fenritec.reading.wxapi.pay_success"))
                BaseResp.ErrCode.ERR_COMM -> {
                    Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show()
                    var errorInfo = baseResp.errStr
                    // errStr may be null, so it starts as empty before the transaction and openId
                    // are appended, for example " tx=abc openId=xyz".
                    if (errorInfo == null) {
                        errorInfo = ""
                    }
                    errorInfo += " tx=" + baseResp.transaction + " openId=" + baseResp.openId
                    Log.e(TAG, errorInfo)
                    ClientLogReporter.report("ERROR", "WXPay", errorInfo)
                    sendBroadcast(Intent("com.fenritec.reading.wxapi.pay_error"))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show()
                    sendBroadcast(Intent("com.fenritec.reading.wxapi.pay_cancel"))
                }
            }
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so a repeated launch hands its own
        // result to handleIntent rather than the first intent's.
        setIntent(intent)
        api.handleIntent(getIntent(), this)
    }

}
