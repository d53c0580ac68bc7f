/*
 * Splash screen that waits one second and then leaves by one of two routes. On a normal launch it
 * opens the school screen. When started with isReStart set, it records the time in BaseApplication
 * and closes.
 */
package com.fenritec.splash.activities

import android.os.Handler

import com.fenritec.common.base.BaseApplication
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ARouterUtil
import com.fenritec.splash.R

/**
 * <pre>
 * desc : 启动页
 * </pre>
 */
class SplashWordActivity : BaseCompatActivity<EmptyViewModel>() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_splash
    }

    // 直接进入主页
    private fun showAdOrGoMain() {
        goMain()
    }

    override fun setupViews() {
        // Handler() binds to the current thread's looper, so the call runs there after 1000 ms.
        Handler().postDelayed({
            showAdOrGoMain()
        }, 1000)
    }

    /**
     * Left empty so Back cannot leave the splash during the delay.
     */
    override fun onBackPressed() {}

    private fun goMain() {
        // A missing extra reads as false, so a plain launch navigates.
        if (!intent.getBooleanExtra("isReStart", false)) {
            ARouterUtil.go("/listen/SchoolActivity").navigation()
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit)
            finish()
        } else {
            BaseApplication.lastTime = System.currentTimeMillis()
            finish()
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit)
        }
    }
}
