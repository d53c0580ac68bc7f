/*
 * Logs each lifecycle event of whatever owner it is added to, under one tag, and checks through
 * UMShareAPI whether WeChat is installed. Because IAlarmListener extends LifecycleObserver, the
 * annotated handlers run only after an instance is registered on a Lifecycle, in the order the
 * owner moves through its states. The share listener object is kept as a private field and only
 * writes log lines.
 */
package com.fenritec.common.alarmmanager.builder

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.fenritec.alarmmanager.interfaces.IAlarmListener
import com.fenritec.common.utils.ZDLog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 闹钟监听（分享监听获取）
 */
class CAlarmListener(val activity: Activity) : IAlarmListener {
    private val TAG = "CAlarmListener"

    /**
     * Each callback logs the share platform it receives, which may be null.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            ZDLog.d(TAG, "alarmBuilder onResult  p0=$p0 ")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            ZDLog.d(TAG, "alarmBuilder 分享取消 p0=$p0")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            ZDLog.d(TAG, "alarmBuilder 分享错误 p0=$p0")
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            ZDLog.d(TAG, "alarmBuilder onStartp0=$p0 ")
        }
    }


    /**
     * The androidx lifecycle calls these handlers on the matching event of the owner; each only
     * writes the event name to the log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        ZDLog.d(TAG, "onCreate: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        ZDLog.d(TAG, "onStart: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        ZDLog.d(TAG, "onResume: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        ZDLog.d(TAG, "onPause: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        ZDLog.d(TAG, "onStop: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ZDLog.d(TAG, "onDestroy: ")
    }

    /**
     * 分享所需要一个微信的是否安装的判断
     */
    fun isWeixinAvilible(context: Context): Boolean {
        // Both the UMShareAPI instance and the install check use the activity passed to the
        // constructor; the result is logged and returned as is.
        val isInstallWeixin: Boolean = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
        ZDLog.d(TAG, "isInstallWeixin =" + isInstallWeixin)
        return isInstallWeixin
    }
}
