/*
 * Last guide page, built like the other guide pages but with a skip button. The button opens the
 * main screen and writes the current app version code and name to the sp_app_version preferences.
 * It then finishes the host activity with a zoom transition.
 */
package com.fenritec.splash.fragments

import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes

import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ARouterUtil
import com.fenritec.common.utils.AppUtils
import com.fenritec.common.utils.SPUtils
import com.fenritec.splash.R

/**
 * <pre>
 * desc : 引导页 Fragment,最后一页
 * </pre>
 */
class GuideImageLastFragment : BaseGuideImageFragment<EmptyViewModel>() {

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_guide_image_last
    }

    override fun setupViews() {
        super.setupViews()
        // The !! throws if the content view has not been set by the time super.setupViews returns.
        mContentView!!.findViewById<View>(R.id.bt_skip).setOnClickListener {
            ARouterUtil.go("/main/main_activity").navigation()
            SPUtils.getInstance("sp_app_version").put("key_app_version_code", AppUtils.getAppVersionCode())
            SPUtils.getInstance("sp_app_version").put("key_app_version_name", AppUtils.getAppVersionName())
            // activity is null once the fragment is detached, and then nothing is finished.
            activity?.let {
                it.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit)
                it.finish()
            }
        }
    }

    companion object {
        /**
         * @param imageRes 引导页图片
         */
        fun newInstance(@DrawableRes imageRes: Int): BaseGuideImageFragment<*> {
            // The key img_res matches the one used by GuideImageFragment.newInstance.
            val fragment = GuideImageLastFragment()
            val bundle = Bundle()
            bundle.putInt("img_res", imageRes)
            fragment.arguments = bundle
            return fragment
        }
    }
}
