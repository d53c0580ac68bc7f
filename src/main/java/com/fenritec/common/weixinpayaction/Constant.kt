/*
 * Groups the action strings that signal the success, cancellation and error outcomes of a WXPay
 * payment.
 */
package com.fenritec.common.weixinpayaction

object Constant {

    object WXPay {
        const val SUCCESS_ACTION: String = "com.fenritec.reading.wxapi.pay_success"
        const val CANCEL_ACTION: String = "com.fenritec.reading.wxapi.pay_cancel"
        const val ERROR_ACTION: String = "com.fenritec.reading.wxapi.pay_error"
    }
}
