/*
 * Screen that shows the app version and a share button. setupViews reads word counts from LitePal,
 * sets the toolbar and version text, then wires the click. The click builds a web link card and
 * opens a share panel whose outcome goes to one shared listener.
 */
package com.fenritec.school.share

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fenritec.common.api.entry.CommonBean
import com.fenritec.common.api.entry.UnCommonBean
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.constants.Constant
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ToastUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.litepal.LitePal

class ShareActivity :BaseCompatActivity<EmptyViewModel>() {
    private var mCommonWordsCount: Int=0
    private var mUnCommonWordsCount : Int=0
    /**
     * The base setup runs first; an exception from setting the transparent colour is only printed,
     * so the screen still opens.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        try {
            //透明状态栏
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun setupViews() {
        mCommonWordsCount = LitePal.count(CommonBean::class.java)
        mUnCommonWordsCount = LitePal.count(UnCommonBean::class.java)
        setupToolbar(findViewById(R.id.toolbar))
        supportActionBar?.title = "分享"
        val pm: PackageManager = packageManager // 获取packagemanager
        // Flag 0 asks for basic package info, which is enough for versionName and versionCode.
        val info: PackageInfo = pm.getPackageInfo(BaseApplication.getContext().packageName, 0) // 获取包信息
        // For example, versionName 1.2 and versionCode 5 give a label ending in :1.2:5.
        findViewById<TextView>(R.id.iv_verison).text = String.format("象形图解识字:%s:%s",info.versionName,info.versionCode)
        initShare()

    }
    private fun initShare() {
        findViewById<View>(R.id.im_shared).setOnClickListener{
            // Without the WEIXIN client, only a long toast is shown and no panel opens.
            if (isWeixinAvilible(this.application)) {
                val web =UMWeb(Constant.SHARE_URL)
                web.setTitle("每天五分钟 一千五百汉字轻松学")
                web.setThumb(UMImage(this, R.raw.ic_umeng_share))  //缩略图
                web.setDescription("我今天花了5分钟学了十个汉字，赶紧和我一起学习吧")  //描述
                // The panel offers only the WEIXIN_CIRCLE and WEIXIN targets; the text, card and
                // callback are attached before open() shows it.
                ShareAction(this).withText("学汉字，宝爸宝妈都用它")
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).open();
            } else
            {
                ToastUtils.showLong("请安装微信后再分享")
            }
        }
    }
    /**
     * Asks UMShareAPI, bound to this activity, whether WEIXIN is installed, and logs the answer.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val mWeixinAvilible = UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.WEIXIN)
        ZDLog.d(mTag, "isInstallWeixin =$mWeixinAvilible")
        return mWeixinAvilible
    }
    /**
     * One listener field serves every share; onStart does nothing, and each other outcome is
     * logged and shown as a short toast.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {}
        override fun onResult(p0: SHARE_MEDIA?) {
            ZDLog.d(mTag, "分享成功")
            Toast.makeText(this@ShareActivity, "分享成功", Toast.LENGTH_SHORT).show()
        }
        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            ZDLog.d(mTag, "分享错误")
            Toast.makeText(this@ShareActivity, "分享错误", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            ZDLog.d(mTag, "分享取消")
            Toast.makeText(this@ShareActivity, "分享取消", Toast.LENGTH_SHORT).show()
        }
    }
}
